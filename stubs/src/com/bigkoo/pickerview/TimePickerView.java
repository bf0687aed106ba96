/*
 * Stand-in for the time picker of the com.bigkoo.pickerview library (served by no registry we reach).
 * Written from this app's callers only (MygradActivity): show() opens a dialog with the platform's DatePicker
 * (plus a TimePicker for YEAR_MONTH_DAY_HOURS_MINS) set to the time given by setTime (now when that is null);
 * "确定" hands the chosen Date to the OnTimeSelectListener: the day's start for YEAR_MONTH_DAY, the minute otherwise.
 */
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView {
    private Context context;
    private Type type;
    private Date time;
    private boolean cancelable = true;
    private OnTimeSelectListener timeSelectListener;

    public enum Type {
        YEAR_MONTH_DAY_HOURS_MINS, YEAR_MONTH_DAY
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    public TimePickerView(Context context, Type type) {
        this.context = context;
        this.type = type;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setOnTimeSelectListener(OnTimeSelectListener timeSelectListener) {
        this.timeSelectListener = timeSelectListener;
    }

    public void setTime(Type type, Date date) {
        this.type = type;
        this.time = date;
    }

    public void show() {
        Calendar calendar = Calendar.getInstance();
        if (time != null) {
            calendar.setTime(time);
        }
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        final DatePicker datePicker = new DatePicker(context);
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH), null);
        layout.addView(datePicker);
        final TimePicker timePicker = type == Type.YEAR_MONTH_DAY_HOURS_MINS ? new TimePicker(context) : null;
        if (timePicker != null) {
            timePicker.setIs24HourView(true);
            timePicker.setHour(calendar.get(Calendar.HOUR_OF_DAY));
            timePicker.setMinute(calendar.get(Calendar.MINUTE));
            layout.addView(timePicker);
        }
        ScrollView scrollView = new ScrollView(context);
        scrollView.addView(layout);

        // The library shows its own scrolling wheel columns in a popup that slides up from the
        // bottom of the screen; this stub shows the platform DatePicker and TimePicker in an
        // AlertDialog instead, so the look and the gestures differ.
        new AlertDialog.Builder(context)
                .setView(scrollView)
                .setCancelable(cancelable)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Calendar chosen = Calendar.getInstance();
                        chosen.clear();
                        if (timePicker != null) {
                            chosen.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                                    timePicker.getHour(), timePicker.getMinute());
                        } else {
                            chosen.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                        }
                        timeSelectListener.onTimeSelect(chosen.getTime());
                    }
                })
                .show();
    }
}
