/*
 * Shows the signed-in user's sales performance for the current week, the current month or a chosen
 * date range, with totals, rankings and a top-three list. onCreate inflates one detail layout,
 * binds its views, builds the date picker and registers the mode listeners. initData then reads
 * the phone number from user preferences and simulates a click on the week button. Each mode
 * button restyles the switch, re-attaches the detail layout and calls getGrade. getGrade derives
 * the search mode from the checked button, posts a JSON request through xUtils and fills the views
 * from the response. The date picker also calls getGrade after each accepted pick, and timeFlag
 * decides which date field the pick fills.
 */
package com.lanlarel.huangHeSurvey.view.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.lanlarel.huangHeSurvey.R;
import com.lanlarel.huangHeSurvey.util.HttpClientUtil;
import com.lanlarel.huangHeSurvey.util.SharePreferenceUtil;
import com.lanlarel.huangHeSurvey.util.ToastUtil;
import com.lanlarel.huangHeSurvey.view.component.HeadViewHelp;
import com.lanlarel.huangHeSurvey.view.component.MyProgressDialog;
import com.lanlarel.huangHeSurvey.vo.entity.AchievementItem;
import com.lanlarel.huangHeSurvey.vo.entity.GradeVO;
import com.lanlarel.huangHeSurvey.vo.request.MyGradeRequestVO;
import com.lanlarel.huangHeSurvey.vo.request.RequestMsg;
import com.lanlarel.huangHeSurvey.vo.response.MyGradeResponseVO;
import com.lanlarel.utils.DateUtil;
import com.lanlarel.utils.StringUtils;
import com.google.gson.Gson;

import java.util.Date;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 我的业绩
 */

public class MygradActivity extends Activity {

    /**
     * getGrade reads this group's checked id to pick the search mode, so each button's listener
     * calls setChecked before querying.
     */
    @ViewInject(R.id.grade_switch_group)
    private RadioGroup radioGroup;

    @ViewInject(R.id.grade_switch_week)
    private RadioButton radio_week;

    @ViewInject(R.id.grade_switch_month)
    private RadioButton radio_month;

    @ViewInject(R.id.grade_switch_free)
    private RadioButton radio_free;

    /**
     * Holds the detail layout; every mode switch empties it and adds contentLayout back.
     */
    @ViewInject(R.id.grade_detail_show)
    private LinearLayout detailLayout;

    /**
     * Date range row inside contentLayout; shown only in free mode, and its two text fields are
     * the only source of dates for a request.
     */
    private LinearLayout timeLayout;

    private HeadViewHelp headViewHelp;

    /**
     * Inflated once in initLayout and reused across all three modes, so values from an earlier
     * query stay on screen until a new response overwrites them.
     */
    private LinearLayout contentLayout;//底部业绩信息主干

    private LinearLayout own;//底部业绩信息——自己业绩

    private LinearLayout queen;//底部业绩信息——排行前3

    private LinearLayout queenAll;//底部业绩信息——排行前3整体

    private LinearLayout title;//底部业绩信息——标题

    private TextView grade_all_text;//底部业绩信息——总业绩标题

    private TextView grade_all;//底部业绩信息——总业绩金额

    private TextView grade;//底部业绩信息—— 保单数

    private TextView count;//底部业绩信息——奖励金额

    private TextView price_all;//底部业绩信息——保费单数

    private TextView paiming;//底部业绩信息——当前排名

    private TextView week_best;//底部业绩信息——历史排名

    private TextView titleText;//底部业绩信息——业绩统计标题

    private LinearLayout firstLayout;//底部业绩信息——第一名top3

    private TextView first_name;//底部业绩信息——第一名top3

    private TextView first_price;//底部业绩信息——第一名top3

    private TextView first_count;//底部业绩信息——第一名top3

    private LinearLayout secoundLayout;//底部业绩信息——第二名top3

    private TextView secound_name;//底部业绩信息——第二名top3

    private TextView secound_price;//底部业绩信息——第二名top3

    private TextView secound_count;//底部业绩信息——第二名top3

    private LinearLayout thridLayout;//底部业绩信息——第三名top3

    private TextView third_name;//底部业绩信息——第三名top3

    private TextView third_price;//底部业绩信息——第三名top3

    private TextView third_count;//底部业绩信息——第三名top3

    private TextView timeStart;//时间选择的开始时间

    private TextView timeEnd;//时间选择的结束时间

    private String endDate;//结束时间

    private String startDate;//开始时间

    /**
     * Read from user preferences in initData, defaulting to an empty string, and sent with every
     * request.
     */
    private String telNo;//此次查询业绩的电话号码

    private TimePickerView pvTime;

    /**
     * Captured once when initLayout runs, so the end-date limit is the moment the screen opened,
     * not the moment a date is picked.
     */
    private Date nowTime;//创建一个日期对象，用于在判断选择的日期不能晚于当前日期

    /**
     * A new dialog is created on each getGrade call, and onFinished stops it.
     */
    private MyProgressDialog dialog;

    //0表示开始时间，1表示结束时间
    private int timeFlag = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_grade_activity);
        // The order of these calls matters: injection fills the radio fields used by initView, and
        // initLayout creates timeLayout and the detail views that the listeners touch. initData's
        // performClick needs the listeners to be registered already.
        x.view().inject(this);
        initLayout();
        initView();
        initData();
    }

    //初始化界面信息
    private void initView() {
        // The header's left button closes the screen.
        headViewHelp = new HeadViewHelp(this).setTitleText("我的业绩").setLeft(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MygradActivity.this.finish();
            }
        });
        //本周业绩查询
        radio_week.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Week mode hides the date row, so no dates are sent.
                timeLayout.setVisibility(View.GONE);
                radio_week.setChecked(true);
                // The chosen button's text turns white, and the other two get the shared
                // unselected color; the month and free listeners repeat this pattern.
                radio_week.setTextColor(Color.WHITE);
                radio_month.setTextColor(0xff2C82D7);
                radio_free.setTextColor(0xff2C82D7);
                queen.setVisibility(View.VISIBLE);
                queenAll.setVisibility(View.VISIBLE);
                title.setVisibility(View.VISIBLE);
                grade_all_text.setText("本周业绩");
                titleText.setText("本周前3名");
                // contentLayout may already be a child here, and adding a view that has a parent
                // throws IllegalStateException, so the container is cleared first.
                detailLayout.removeAllViews();
                detailLayout.addView(contentLayout);
                // Runs after setChecked, so getGrade sees the week id and sends mode "1".
                getGrade();
            }
        });
        //本月业绩查询
        radio_month.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timeLayout.setVisibility(View.GONE);
                radio_month.setChecked(true);
                radio_week.setTextColor(0xff2C82D7);
                radio_month.setTextColor(Color.WHITE);
                radio_free.setTextColor(0xff2C82D7);
                queen.setVisibility(View.VISIBLE);
                queenAll.setVisibility(View.VISIBLE);
                title.setVisibility(View.VISIBLE);
                grade_all_text.setText("本月业绩");
                titleText.setText("本月前3名");
                detailLayout.removeAllViews();
                detailLayout.addView(contentLayout);
                getGrade();
            }
        });
        //自由查询，需要选择起始日期
        radio_free.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Free mode shows the date row and queries at once with whatever dates the fields
                // hold; empty fields are left out of the request.
                timeLayout.setVisibility(View.VISIBLE);
                radio_free.setChecked(true);
                radio_week.setTextColor(0xff2C82D7);
                radio_month.setTextColor(0xff2C82D7);
                radio_free.setTextColor(Color.WHITE);
                queen.setVisibility(View.VISIBLE);
                queenAll.setVisibility(View.VISIBLE);
                title.setVisibility(View.VISIBLE);
                grade_all_text.setText("我的业绩");
                titleText.setText("前3名");
                detailLayout.removeAllViews();
                detailLayout.addView(contentLayout);
                getGrade();
            }
        });
    }

    //初始化业绩显示的布局
    private void initLayout() {
        // Inflated without a parent so that it can be attached to and detached from detailLayout
        // later.
        contentLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.my_grade_detail, null);
        own = (LinearLayout) contentLayout.findViewById(R.id.my_grade_detail_own);
        queen = (LinearLayout) contentLayout.findViewById(R.id.my_grade_detail_queen);
        queenAll = (LinearLayout) contentLayout.findViewById(R.id.my_grade_detail_queen_all);
        title = (LinearLayout) contentLayout.findViewById(R.id.my_grade_detail_title);
        titleText = (TextView) contentLayout.findViewById(R.id.my_grade_detail_title_text);
        grade_all_text = (TextView) contentLayout.findViewById(R.id.grade_detail_grade_all_text);
        grade_all = (TextView) contentLayout.findViewById(R.id.grade_detail_grade_all);
        grade = (TextView) contentLayout.findViewById(R.id.grade_detail_grade);
        count = (TextView) contentLayout.findViewById(R.id.grade_detail_count);
        price_all = (TextView) contentLayout.findViewById(R.id.grade_detail_price_all);
        paiming = (TextView) contentLayout.findViewById(R.id.grade_detail_paiming);
        week_best = (TextView) contentLayout.findViewById(R.id.grade_detail_week_best);
        firstLayout = (LinearLayout) contentLayout.findViewById(R.id.first_layout);
        first_name = (TextView) contentLayout.findViewById(R.id.grade_detail_first_name);
        first_price = (TextView) contentLayout.findViewById(R.id.grade_detail_first_price);
        first_count = (TextView) contentLayout.findViewById(R.id.grade_detail_first_count);
        secoundLayout = (LinearLayout) contentLayout.findViewById(R.id.secound_layout);
        secound_name = (TextView) contentLayout.findViewById(R.id.grade_detail_secound_name);
        secound_price = (TextView) contentLayout.findViewById(R.id.grade_detail_secound_price);
        secound_count = (TextView) contentLayout.findViewById(R.id.grade_detail_secound_count);
        thridLayout = (LinearLayout) contentLayout.findViewById(R.id.thrid_layout);
        third_name = (TextView) contentLayout.findViewById(R.id.grade_detail_thrid_name);
        third_price = (TextView) contentLayout.findViewById(R.id.grade_detail_thrid_price);
        third_count = (TextView) contentLayout.findViewById(R.id.grade_detail_thrid_count);
        timeLayout = (LinearLayout)contentLayout.findViewById(R.id.my_grade_detail_time_select);
        timeStart = (TextView)contentLayout.findViewById(R.id.my_grade_detail_time_start);
        timeEnd = (TextView)contentLayout.findViewById(R.id.my_grade_detail_time_end);
        //时间选择器
        nowTime = new Date();
        // One picker is shared by both date fields; the click handlers set timeFlag before showing
        // it, so each pick lands in the right field.
        pvTime = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY_HOURS_MINS);
        pvTime.setCancelable(true);
        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // timeFlag is 0 for the start field and 1 for the end field.
                if (timeFlag == 0) {
                    timeStart.setText(DateUtil.getTime(date));
                } else if (timeFlag == 1) {
                    // Only the end date is checked against nowTime. A rejected date shows a toast
                    // and returns before getGrade, so no query is sent and the field keeps its old
                    // text.
                    if (date.after(nowTime)) {
                        ToastUtil.showShortToast(MygradActivity.this,"止期不能晚于当前日期");
                        return;
                    } else {
                        timeEnd.setText(DateUtil.getTime(date));
                    }
                }
                // Each accepted pick triggers a new query, which reads the dates back from the
                // text fields.
                getGrade();
            }
        });
        timeStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timeFlag = 0;
                // Opens the picker on the date that the start field currently shows, parsed by
                // DateUtil.
                pvTime.setTime(TimePickerView.Type.YEAR_MONTH_DAY, DateUtil.getDate(timeStart.getText().toString()));
                pvTime.show();
            }
        });
        timeEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timeFlag = 1;
                // Same as the start field, but it sets timeFlag to 1 so that the pick is checked
                // and written to the end field.
                pvTime.setTime(TimePickerView.Type.YEAR_MONTH_DAY, DateUtil.getDate(timeEnd.getText().toString()));
                pvTime.show();
            }
        });
    }

    //初始化数据
    private void initData() {
        SharedPreferences preferences = SharePreferenceUtil.getUserPreference(this);
        // Falls back to an empty string when no phone number is stored.
        telNo = preferences.getString("telNo", "");
        startDate = DateUtil.getTime(new Date());
        endDate = DateUtil.getTime(new Date());
        // Runs the week listener, which checks the button, attaches the detail layout and sends
        // the first query.
        radio_week.performClick();
    }

    //获取业绩信息-一个方法解决三种查询
    private void getGrade() {
        // Mode codes sent to the server: week is "1", month is "2" and free is "3".
        String searchMark = "";
        if (radioGroup.getCheckedRadioButtonId() == R.id.grade_switch_week) {//本周
            searchMark = "1";
        } else if (radioGroup.getCheckedRadioButtonId() == R.id.grade_switch_month) {//本月
            searchMark = "2";
        } else if (radioGroup.getCheckedRadioButtonId() == R.id.grade_switch_free) {//自由
            searchMark = "3";
        } else {
            // If no button is checked, no request is made and no dialog is created.
            return;
        }
        dialog = new MyProgressDialog(this,"业绩查询中...");
        MyGradeRequestVO myGradeRequestVO = new MyGradeRequestVO();
        myGradeRequestVO.setTelNo(telNo);
        myGradeRequestVO.setSearchMark(searchMark);
        // Dates go into the request only in free mode. For example, a start date with an empty end
        // field sends only the start date.
        if (!StringUtils.isEmpty(searchMark) && searchMark.equals("3")) {
            if (!StringUtils.isEmpty(timeStart.getText().toString())){
                myGradeRequestVO.setStartDate(timeStart.getText().toString());
            }
            if (!StringUtils.isEmpty(timeEnd.getText().toString())){
                myGradeRequestVO.setEndDate(timeEnd.getText().toString());
            }

        }
        // The request object is wrapped in a RequestMsg built from this activity, and Gson
        // serializes the wrapper as the JSON body.
        RequestMsg requestMsg = new RequestMsg(MygradActivity.this);
        requestMsg.setData(myGradeRequestVO);
        Gson gson = new Gson();
        String data = gson.toJson(requestMsg);

        String path = "http://203.0.113.10:10087/estar-pic-yr/sales/claimDataController.do?method=esData&esType=achievementSearch";
        RequestParams params = HttpClientUtil.getHttpRequestParam(path, data);
        Log.i("我的业绩请求参数为:","-------------------------------------------");
        x.http().post(params, new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String result) {
                return false;
            }

            @Override
            public void onSuccess(String result) {
                Log.i("我的业绩返回参数为:","--------------------------------------------\n" + result);
                Gson gson = new Gson();
                MyGradeResponseVO myGradeResponseVO = gson.fromJson(result, MyGradeResponseVO.class);
                // The views are filled only when the success flag is true and obj is present;
                // otherwise the else branch shows the server message.
                if (myGradeResponseVO.getSuccess() && myGradeResponseVO.getObj() != null) {
                    GradeVO gradeVO = myGradeResponseVO.getObj();
                    List<AchievementItem> itemList = gradeVO.getList();
                    if (itemList != null && itemList.size() > 0) {
                        if (radioGroup.getCheckedRadioButtonId() == R.id.grade_switch_week) {//本周
                        } else if (radioGroup.getCheckedRadioButtonId() == R.id.grade_switch_month) {//本月
                        } else if (radioGroup.getCheckedRadioButtonId() == R.id.grade_switch_free) {//自由

                        }
                    }
                    // Counts and amounts are placed as the server sends them, with a prefix and
                    // unit added; for example, a price count of 5 becomes "共5单" and money 300
                    // becomes "300元".
                    price_all.setText("共" + gradeVO.getPriceCount() + "单");
                    grade_all.setText(gradeVO.getMoney() + "元");
                    grade.setText("共" + gradeVO.getPolicyCount() + "单");
                    count.setText(gradeVO.getRewardMoney() + "元");
                    // Rank texts change only when the value is non-empty; otherwise the rank from
                    // an earlier query stays visible.
                    if (!StringUtils.isEmpty(gradeVO.getCurrentCount())) {
                        paiming.setText("第" + gradeVO.getCurrentCount() + "名");
                    }
                    if (!StringUtils.isEmpty(gradeVO.getHistoryCount())) {
                        week_best.setText("第" + gradeVO.getHistoryCount() + "名");
                    }
                    //第一名
                    List<GradeVO.AchievementQueen> queens = gradeVO.getThreeCount();
                    if (queens != null && queens.size() > 0) {
                        queenAll.setVisibility(View.VISIBLE);
                        firstLayout.setVisibility(View.VISIBLE);
                        first_name.setText(queens.get(0).getName());
                        first_price.setText(queens.get(0).getMoney() + "元");
                        first_count.setText("共" + queens.get(0).getSumSingCount() + "单");
                    } else if (queens == null || queens.size() == 0) {
                        queenAll.setVisibility(View.GONE);
                        firstLayout.setVisibility(View.GONE);
                    }
                    //第二名
                    if (queens != null && queens.size() > 1) {
                        secoundLayout.setVisibility(View.VISIBLE);
                        secound_name.setText(queens.get(1).getName());
                        secound_price.setText(queens.get(1).getMoney() + "元");
                        secound_count.setText("共" + queens.get(1).getSumSingCount() + "单");
                    } else {
                        secoundLayout.setVisibility(View.GONE);
                    }
                    //第三名
                    if (queens != null && queens.size() > 2) {
                        thridLayout.setVisibility(View.VISIBLE);
                        third_name.setText(queens.get(2).getName());
                        third_price.setText(queens.get(2).getMoney() + "元");
                        third_count.setText("共" + queens.get(2).getSumSingCount() + "单");
                    } else {
                        thridLayout.setVisibility(View.GONE);
                    }
                } else {
                    // Also reached when success is true but obj is null, in which case the toast
                    // shows whatever message the server sent.
                    ToastUtil.showShortToast(MygradActivity.this,myGradeResponseVO.getMsg());
                }
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                // Network or parse failures during the request are logged with their cause and
                // shown to the user as a toast.
                Log.i("我的业绩请求错误:","--------------------------------------------\n" + throwable.getMessage() + "\n" + throwable.getCause());
                ToastUtil.showShortToast(MygradActivity.this,throwable.getLocalizedMessage());
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
                Log.i("我的业绩请求取消:","--------------------------------------------\n" + e.getMessage() + "\n" + e.getCause());
            }

            @Override
            public void onFinished() {
                // xUtils calls this after success, error or cancellation, so the dialog is stopped
                // in every case.
                dialog.stopDialog();
            }
        });
    }

    /**
     * 刷新业绩信息
     *
     * @param itemList  保单信息列表
     */
    private void refreshBaseGradInfo(List<AchievementItem> itemList) {
        // Items with empty money are skipped, and each other amount must parse as a whole number,
        // or Integer.valueOf throws NumberFormatException. For example, amounts "100", "" and "50"
        // give gradeCount 3 and myGrade 150.
        int myGrade = 0;//保费金额
        int gradeCount = 0;//保费数量
        int allMount = 0;
        int allCount = 0;
        if (itemList != null && itemList.size() > 0) {
            gradeCount = itemList.size();
            for (AchievementItem achievementItem : itemList) {
                if (!StringUtils.isEmpty(achievementItem.getMoney())) {
                    myGrade += Integer.valueOf(achievementItem.getMoney());
                    allMount += Integer.valueOf(achievementItem.getMoney());
                    allCount += Integer.valueOf(achievementItem.getMoney());
                }
            }
        }
        grade_all.setText(myGrade);
        // gradeCount is the number of list items, including those with empty money.
        grade.setText("共" + gradeCount + "单数");
        count.setText(allMount);
        price_all.setText("共" + allCount + "单");
    }

}
