/*
 * Stand-in for the dialog builder of the com.mylhyl circledialog library (served by no registry we reach).
 * Written from this app's callers only (DialogTestActivity): Builder.show() builds a light platform AlertDialog with the
 * title (in its color), text, items (a String[] or a List; a tap calls the listener with its position and closes
 * the dialog) and the positive/negative buttons (a tap calls their View.OnClickListener, if any, and closes it).
 */
package com.mylhyl.circledialog;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.mylhyl.circledialog.callback.ConfigButton;
import com.mylhyl.circledialog.callback.ConfigDialog;
import com.mylhyl.circledialog.params.ButtonParams;
import com.mylhyl.circledialog.params.DialogParams;

import java.util.Arrays;
import java.util.List;

public class CircleDialog {

    public static class Builder {
        private FragmentActivity activity;
        private DialogParams dialogParams = new DialogParams();
        private ButtonParams negativeParams;
        private String title;
        private Integer titleColor;
        private String text;
        private List<?> items;
        private AdapterView.OnItemClickListener itemListener;
        private String negative;
        private View.OnClickListener negativeListener;
        private String positive;
        private View.OnClickListener positiveListener;

        public Builder(FragmentActivity activity) {
            this.activity = activity;
        }

        public Builder configDialog(ConfigDialog configDialog) {
            configDialog.onConfig(dialogParams);
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setTitleColor(int color) {
            this.titleColor = color;
            return this;
        }

        public Builder setText(String text) {
            this.text = text;
            return this;
        }

        public Builder setItems(Object items, AdapterView.OnItemClickListener listener) {
            this.items = items instanceof List ? (List<?>) items : Arrays.asList((Object[]) items);
            this.itemListener = listener;
            return this;
        }

        public Builder setNegative(String text, View.OnClickListener listener) {
            this.negative = text;
            this.negativeListener = listener;
            return this;
        }

        public Builder configNegative(ConfigButton configButton) {
            negativeParams = new ButtonParams();
            configButton.onConfig(negativeParams);
            return this;
        }

        public Builder setPositive(String text, View.OnClickListener listener) {
            this.positive = text;
            this.positiveListener = listener;
            return this;
        }

        public void show() {
            // The library draws its own rounded-corner dialog, with its own title, list and button
            // views, inside a DialogFragment; this stub uses a light-themed platform AlertDialog,
            // so the layout, look and lifecycle differ.
            AlertDialog.Builder builder = new AlertDialog.Builder(activity, AlertDialog.THEME_HOLO_LIGHT);
            if (title != null) {
                SpannableString titleText = new SpannableString(title);
                if (titleColor != null) {
                    titleText.setSpan(new ForegroundColorSpan(titleColor), 0, title.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                builder.setTitle(titleText);
            }
            builder.setMessage(text);
            ListView listView = null;
            if (items != null) {
                listView = new ListView(activity);
                listView.setAdapter(new ArrayAdapter<Object>(activity, android.R.layout.simple_list_item_1,
                        items.toArray()));
                builder.setView(listView);
            }
            if (negative != null) {
                builder.setNegativeButton(negative, buttonListener(negativeListener));
            }
            if (positive != null) {
                builder.setPositiveButton(positive, buttonListener(positiveListener));
            }
            final AlertDialog dialog = builder.create();
            if (listView != null) {
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        itemListener.onItemClick(parent, view, position, id);
                        dialog.dismiss();
                    }
                });
            }
            dialog.show();
            if (dialogParams.animStyle != 0) {
                dialog.findViewById(android.R.id.content).startAnimation(
                        AnimationUtils.loadAnimation(activity, dialogParams.animStyle));
            }
            if (negativeParams != null) {
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(negativeParams.textColor);
            }
        }

        private DialogInterface.OnClickListener buttonListener(final View.OnClickListener listener) {
            return new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (listener != null) {
                        listener.onClick(((AlertDialog) dialog).getButton(which));
                    }
                }
            };
        }
    }
}
