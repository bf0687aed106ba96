/*
 * Runs a screen with two tabs, one for open orders and one for finished ones. Each tab has its own
 * filter form (holder name, product type, status and an optional date range) and a pull-to-refresh
 * XListView. onCreateView loads the lookup arrays first, then wires the tab switch and inflates
 * both panels, and the tab buttons swap which panel sits in the shared content container.
 * Submitting a form, pulling to refresh, paging and every onResume call waitingSearch or
 * completeSearch, which turn the filters into JSON with Gson, post them through xUtils and fill
 * that tab's list from the reply. Each tab keeps its own page number, page total, status index and
 * item list, and onLoad stops the list's spinners and uses those counters to decide whether
 * pulling up may load another page.
 */
package com.lanlarel.huangHeSurvey.view.fragment;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lanlarel.huangHeSurvey.R;
import com.lanlarel.huangHeSurvey.adapter.MissionAdapter;
import com.lanlarel.huangHeSurvey.util.HttpClientUtil;
import com.lanlarel.huangHeSurvey.util.SharePreferenceUtil;
import com.lanlarel.huangHeSurvey.util.TextUtils;
import com.lanlarel.huangHeSurvey.util.ToastUtil;
import com.lanlarel.huangHeSurvey.vo.entity.MissionItem;
import com.lanlarel.huangHeSurvey.vo.request.MissionSearchRequestVO;
import com.lanlarel.huangHeSurvey.vo.request.RequestMsg;
import com.lanlarel.huangHeSurvey.vo.response.MissionSearchResponseVO;
import com.lanlarel.utils.DateUtil;
import com.lanlarel.utils.StringUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import me.maxwin.view.XListView;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 订单管理 Fragment
 */
public class MissionFragment extends Fragment implements XListView.IXListViewListener {

    /**
     * onRefresh, onLoadMore and onResume read this group's checked id to decide which tab a list
     * event or reload belongs to.
     */
    private RadioGroup switchGroup;
    private RadioButton waiting;
    private RadioButton complete;
    /**
     * The tab click handlers empty this container and put one of the two inflated panels into it,
     * so it shows only the panel of the tab last tapped.
     */
    private LinearLayout content;
    private LinearLayout waitingContent;
    private LinearLayout completeContent;
    private EditText waitingName;
    private EditText completeName;
    private TextView waitingProductType;
    private TextView completeProductType;
    private LinearLayout waitingKindlayout;
    private TextView waitingKind;
    private LinearLayout completeKindlayout;
    private TextView completeKind;
    private TextView waitingTimestart;
    private TextView completeTimestart;
    private TextView waitingTimeend;
    private TextView completeTimeend;
    private Button waitingReset;
    private Button completeReset;
    private Button waitingSubmit;
    private Button completeSubmit;
    private XListView waitingList;
    private XListView completeList;
    /**
     * These adapters are replaced on each successful refresh, but every replacement wraps the same
     * waitingMissions or completeMissions list object.
     */
    private MissionAdapter waitingAdapter;
    private MissionAdapter completeAdapter;

    /**
     * This calendar is read once when the fragment is constructed and never moved, so every
     * "today" default and every date picker's starting date is the creation day, not the day of
     * the tap.
     */
    private final Calendar ca = Calendar.getInstance();
    private String page_kind = "0";//页面类型
    /**
     * This is the index into kindCodes/kindNames for the open tab. Index 0 means no status is put
     * in the request.
     */
    private int currentStatusPosition=0;
    /**
     * This is the index into completeKindCodes/completeKindNames. Unlike the open tab, every index
     * here, including 0, is sent as a status.
     */
    private int completeCurrentStatusPosition=0;
    /**
     * kindCodes and kindNames are parallel arrays: the same index pairs the code sent to the
     * server with the label shown. An entry added to one must be added to the other at the same
     * position, and the same holds for the product and finished-status pairs.
     */
    private String[] kindCodes;//订单状态码值
    private String[] kindNames;//订单状态名
    private String[] productTypeCodes;//产品类型码值
    private String[] productTypeNames;//产品类型名
    private String[] completeKindCodes;//已完成订单状态码值
    private String[] completeKindNames;//已完成订单状态名
    /**
     * The fragment owns these lists and hands them to the adapters. A refresh clears and refills
     * them in place, and a load-more appends to them.
     */
    private List<MissionItem> waitingMissions = new ArrayList<>();
    private List<MissionItem> completeMissions = new ArrayList<>();
    /**
     * Page numbers are one-based and are sent as strings in each request. onLoadMore raises a
     * tab's page before fetching, and a failed or rejected fetch lowers it again.
     */
    private int waitingCurrentPage = 1;//当前页
    private int completeCurrentPage = 1;
    /**
     * pageSize is used only to turn a record count into a page count. The request carries no size,
     * so the derived total is right only when the server pages by the same size.
     */
    private int pageSize = 5;//页面大小
    /**
     * This total is recomputed as ceil(records / pageSize) on each refresh that returns items. It
     * is set to 0 when a reply has no items or no record count, and onLoad and onLoadMore compare
     * the current page against it.
     */
    private int waitingSumPages = 0;//总页数
    private int completeSumPages = 0;
    private int waitingRecords;
    private int completeRecords;
    /**
     * When this box is ticked, the tab's start and end texts go into the request as a date range.
     * When it is not ticked, no dates are sent.
     */
    private CheckBox waitingTimeBox;
    private CheckBox completeTimeBox;
    /**
     * telNo is the phone number from the user preferences and is sent with every search. It is an
     * empty string when none is stored.
     */
    private String telNo;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.mission_fragment, container, false);
        // This call must run before the panel setup below, which reads kindNames[0] and
        // completeKindNames[0] and would fail while those arrays are still null.
        initDate();
        // The tab listeners set here refer to waitingContent and completeContent, which are only
        // assigned by the next two calls. That works because the listeners run only on a later
        // click or the performClick in onResume.
        initView(mainView);
        initWaitingView();
        initCompleteView();
        return mainView;
    }

    /**
     * 头部的切换按钮
     */
    private void initView(View mainView) {
        switchGroup = (RadioGroup) mainView.findViewById(R.id.mission_switch_group);
        waiting = (RadioButton) mainView.findViewById(R.id.mission_waiting);
        complete = (RadioButton) mainView.findViewById(R.id.mission_complete);
        content = (LinearLayout) mainView.findViewById(R.id.mission_content);

        // Tapping a tab checks it, swaps the two label colours by hand and puts that tab's panel
        // into content. The panels are inflated once and reattached each time, so their filters
        // and loaded rows survive switching tabs.
        waiting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                waiting.setChecked(true);
                waiting.setTextColor(Color.WHITE);
                complete.setTextColor(0xFF2C82D7);
                // Emptying the container first detaches any panel already placed here. Adding a
                // view that still has a parent throws IllegalStateException, so tapping the same
                // tab twice would otherwise fail.
                content.removeAllViews();
                content.addView(waitingContent);
            }
        });

        complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                complete.setChecked(true);
                waiting.setTextColor(0xFF2C82D7);
                complete.setTextColor(Color.WHITE);
                content.removeAllViews();
                content.addView(completeContent);
            }
        });
    }

    /**
     * 待操作任务
     */
    private void initWaitingView() {
        // The panel is inflated with no parent, so it stays detached until a tab click places it
        // in content. Layout parameters on the XML root are therefore not applied at this point.
        waitingContent = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.mission_waiting_content, null);
        waitingName = (EditText) waitingContent.findViewById(R.id.mission_waiting_search_name);
        waitingProductType = (TextView) waitingContent.findViewById(R.id.mission_waiting_search_car_num);
        waitingKindlayout = (LinearLayout) waitingContent.findViewById(R.id.mission_waiting_search_order_kind_layout);
        waitingKind = (TextView) waitingContent.findViewById(R.id.mission_waiting_search_order_kind);
        waitingTimestart = (TextView) waitingContent.findViewById(R.id.mission_waiting_search_time_start);
        waitingTimeend = (TextView) waitingContent.findViewById(R.id.mission_waiting_search_time_end);
        waitingTimeBox = (CheckBox) waitingContent.findViewById(R.id.mission_waiting_time_isseach);
        waitingReset = (Button) waitingContent.findViewById(R.id.mission_waiting_search_reset);
        waitingSubmit = (Button) waitingContent.findViewById(R.id.mission_waiting_search_submit);
        waitingList = (XListView) waitingContent.findViewById(R.id.mission_waiting_list);

        // The default label matches currentStatusPosition 0.
        waitingKind.setText(kindNames[0]);
        // Pull-to-load-more starts off and is switched on only by onLoad when more pages remain.
        // Pull-to-refresh is on from the start and calls onRefresh.
        waitingList.setPullLoadEnable(false);
        waitingList.setPullRefreshEnable(true);
        // Both lists register this fragment as their listener, so onRefresh and onLoadMore work
        // out the source tab from switchGroup rather than from the list.
        waitingList.setXListViewListener(this);
        TextUtils.setEditTextOnlyForWordAndChar(waitingName);
        // The chooser shows the product name and stores the matching code as the view's tag, and
        // waitingSearch reads only the tag. For example, picking index 2 shows productTypeNames[2]
        // and tags the view with productTypeCodes[2], which is "2".
        waitingProductType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog always opens with the first entry preselected, whatever was picked
                // before.
                AlertDialog dialog = new AlertDialog.Builder(getActivity()).setTitle("产品类型")
                        .setIcon(android.R.drawable.ic_dialog_info)
                        .setSingleChoiceItems(productTypeNames, 0,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        waitingProductType.setText(productTypeNames[which]);
                                        waitingProductType.setTag(productTypeCodes[which]);
                                        dialog.dismiss();
                                    }
                                }).setNegativeButton("取消", null).create();
                dialog.show();
            }
        });
        int mYear = ca.get(Calendar.YEAR);
        int mMonth = ca.get(Calendar.MONTH);
        int mDay = ca.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH is zero-based, hence the +1. The numbers are not zero-padded, so the
        // ninth of January reads as the year followed by -1-9.
        waitingTimestart.setText(mYear + "-" + (mMonth + 1) + "-" + mDay);
        waitingTimeend.setText(mYear + "-" + (mMonth + 1) + "-" + mDay);
        // Dates start out excluded from the search. The listener below switches whether the two
        // date views accept taps as the box changes.
        waitingTimeBox.setChecked(false);
        waitingTimestart.setClickable(false);
        waitingTimeend.setClickable(false);
        waitingTimeBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(!isChecked){
                    waitingTimestart.setClickable(false);
                    waitingTimeend.setClickable(false);
                }else {
                    waitingTimestart.setClickable(true);
                    waitingTimeend.setClickable(true);
                }
            }
        });
        // The picker opens on the date held in ca rather than the date already shown. It writes
        // the pick back in the same unpadded year-month-day form that the search later sends.
        waitingTimestart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int mYear = ca.get(Calendar.YEAR);
                int mMonth = ca.get(Calendar.MONTH);
                int mDay = ca.get(Calendar.DAY_OF_MONTH);
                new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        waitingTimestart.setText(year
                                + "-" + (monthOfYear + 1)
                                + "-" + dayOfMonth);
                    }
                }, mYear, mMonth, mDay).show();
            }
        });
        waitingTimeend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int mYear = ca.get(Calendar.YEAR);
                int mMonth = ca.get(Calendar.MONTH);
                int mDay = ca.get(Calendar.DAY_OF_MONTH);
                new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        waitingTimeend.setText(year
                                + "-" + (monthOfYear + 1)
                                + "-" + dayOfMonth);
                    }
                }, mYear, mMonth, mDay).show();
            }
        });
        waitingReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                waitingReset();
            }
        });
        // Submit always starts over at page 1 and replaces the open tab's rows.
        waitingSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                waitingCurrentPage = 1;
                waitingSearch(true);
            }
        });
        // The status chooser records only the chosen index. waitingSearch maps that index through
        // kindCodes when it builds the request.
        waitingKindlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(getActivity()).setTitle("订单状态")
                        .setIcon(android.R.drawable.ic_dialog_info)
                        .setSingleChoiceItems(kindNames, 0,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        currentStatusPosition = which;
                                        waitingKind.setText(kindNames[which]);
                                        dialog.dismiss();
                                    }
                                }).setNegativeButton("取消", null).show();
            }
        });
        // The adapter wraps waitingMissions itself, so later changes to that list appear after
        // notifyDataSetChanged or a new adapter.
        waitingAdapter = new MissionAdapter(getActivity(), waitingMissions);
        waitingList.setAdapter(waitingAdapter);
    }

    /**
     * 已完成任务
     */
    private void initCompleteView() {
        // The finished tab follows the same structure as the open tab. Its status comes from the
        // finished-order arrays, and its default status is a real filter rather than "all".
        completeContent = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.mission_complete_content, null);
        completeName = (EditText) completeContent.findViewById(R.id.mission_complete_search_name);
        completeProductType = (TextView) completeContent.findViewById(R.id.mission_complete_search_car_num);
        completeKindlayout = (LinearLayout) completeContent.findViewById(R.id.mission_complete_search_order_kind_layout);
        completeKind = (TextView) completeContent.findViewById(R.id.mission_complete_search_order_kind);
        completeTimestart = (TextView) completeContent.findViewById(R.id.mission_complete_search_time_start);
        completeTimeend = (TextView) completeContent.findViewById(R.id.mission_complete_search_time_end);
        completeTimeBox = (CheckBox) completeContent.findViewById(R.id.mission_complete_time_isseach);
        completeReset = (Button) completeContent.findViewById(R.id.mission_complete_search_reset);
        completeSubmit = (Button) completeContent.findViewById(R.id.mission_complete_search_submit);
        completeList = (XListView) completeContent.findViewById(R.id.mission_complete_list);

        completeKind.setText(completeKindNames[0]);
        completeList.setPullLoadEnable(false);
        completeList.setPullRefreshEnable(true);
        completeList.setXListViewListener(this);
        TextUtils.setEditTextOnlyForWordAndChar(completeName);
        // As on the open tab, the product code goes into the view's tag, and completeSearch reads
        // the code from there.
        completeProductType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(getActivity()).setTitle("产品类型")
                        .setIcon(android.R.drawable.ic_dialog_info)
                        .setSingleChoiceItems(productTypeNames, 0,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        completeProductType.setText(productTypeNames[which]);
                                        completeProductType.setTag(productTypeCodes[which]);
                                        dialog.dismiss();
                                    }
                                }).setNegativeButton("取消", null).show();
            }
        });
        // The date listeners are attached here, before clickability is switched off further down.
        completeTimestart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int mYear = ca.get(Calendar.YEAR);
                int mMonth = ca.get(Calendar.MONTH);
                int mDay = ca.get(Calendar.DAY_OF_MONTH);
                new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        completeTimestart.setText(year
                                + "-" + (monthOfYear + 1)
                                + "-" + dayOfMonth);
                    }
                }, mYear, mMonth, mDay).show();
            }
        });
        completeTimeend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int mYear = ca.get(Calendar.YEAR);
                int mMonth = ca.get(Calendar.MONTH);
                int mDay = ca.get(Calendar.DAY_OF_MONTH);
                new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        completeTimeend.setText(year
                                + "-" + (monthOfYear + 1)
                                + "-" + dayOfMonth);
                    }
                }, mYear, mMonth, mDay).show();
            }
        });
        int mYear = ca.get(Calendar.YEAR);
        int mMonth = ca.get(Calendar.MONTH);
        int mDay = ca.get(Calendar.DAY_OF_MONTH);

        completeTimestart.setText(mYear + "-" + (mMonth + 1) + "-"
                + mDay);
        completeTimeend.setText(mYear + "-" + (mMonth + 1) + "-"
                + mDay);
        // The finished tab also starts without a date range. The box below switches whether the
        // date views accept taps.
        completeTimeBox.setChecked(false);
        completeTimestart.setClickable(false);
        completeTimeend.setClickable(false);
        completeTimeBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(!isChecked){
                    completeTimestart.setClickable(false);
                    completeTimeend.setClickable(false);
                }else {
                    completeTimestart.setClickable(true);
                    completeTimeend.setClickable(true);
                }
            }
        });
        completeReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                completeReset();
            }
        });
        completeSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                completeCurrentPage = 1;
                completeSearch(true);
            }
        });
        // The index chosen here feeds completeSearch, which always sends the matching
        // completeKindCodes entry.
        completeKindlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(getActivity()).setTitle("订单状态")
                        .setIcon(android.R.drawable.ic_dialog_info)
                        .setSingleChoiceItems(completeKindNames, 0,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        completeCurrentStatusPosition = which;
                                        completeKind.setText(completeKindNames[which]);
                                        dialog.dismiss();
                                    }
                                }).setNegativeButton("取消", null).show();
            }
        });
        completeAdapter = new MissionAdapter(getActivity(),completeMissions);
        completeList.setAdapter(completeAdapter);
    }

    /**
     * 初始化数据
     */
    private void initDate() {
        // This reads the stored phone number, falling back to an empty string when it is missing.
        // The value is then sent unchanged in every request.
        telNo = SharePreferenceUtil.getUserPreference(getActivity()).getString("telNo","");
        // Index 0 is the empty "all" code. waitingSearch leaves the status out entirely at index 0
        // instead of sending this empty code.
        kindCodes = new String[]{"", "1", "3", "5", "7", "8", "9", "11"};
        kindNames = new String[]{"全部", "暂存", "报价中", "已报价", "待核保", "核保通过", "待支付", "核保退回"};
        // These are three finished-state codes with no "all" entry, so the finished tab always
        // filters on exactly one of them.
        completeKindCodes = new String[]{"17","19","13"};
        completeKindNames = new String[]{"出单成功","出单失败","已支付"};
        // The empty first code means no product filter. A search sends "" both for this entry and
        // when nothing has been chosen.
        productTypeCodes = new String[]{"", "1", "2", "3", "4", "5", "6", "7"};
        productTypeNames = new String[]{"全部", "交强险", "商业险", "交强险+商业险",
                " 机动车驾驶人员意外伤害保险", "家庭财产保险", "个人账户资金安全保险", "交通工具意外伤害保险"};
    }

    /**
     * 待完成下拉框重置
     */
    private void waitingReset() {
        // Reset returns the form fields to their start values but leaves the date checkbox and the
        // loaded rows as they are. Nothing is fetched until Submit is pressed or a refresh
        // happens.
        waitingName.setText("");
        waitingProductType.setText("");
        // Clearing the tag is what removes the product filter, because the search reads the tag
        // and not the label.
        waitingProductType.setTag("");
        currentStatusPosition = 0;
        waitingKind.setText(kindNames[0]);
        // The dates go back to the fragment's creation day held in ca.
        int mYear = ca.get(Calendar.YEAR);
        int mMonth = ca.get(Calendar.MONTH);
        int mDay = ca.get(Calendar.DAY_OF_MONTH);
        waitingTimestart.setText(mYear + "-" + (mMonth + 1) + "-" + mDay);
        waitingTimeend.setText(mYear + "-" + (mMonth + 1) + "-" + mDay);
    }

    /**
     * 待完成任务查询
     */
    private void waitingSearch(final boolean isRefresh) {
        // When isRefresh is true, the search starts at page 1 and replaces the list. When it is
        // false, it fetches the page onLoadMore already moved to and appends the rows.
        if(isRefresh){
            waitingCurrentPage = 1;
        }
        String userName = waitingName.getText().toString();
        String productTypeName = waitingProductType.getText().toString();
        String productType = "";
        // A missing or empty tag leaves productType as "", so "nothing chosen" and the "all" entry
        // produce the same request.
        if(waitingProductType.getTag() != null && !android.text.TextUtils.isEmpty(waitingProductType.getTag().toString())){
            productType = waitingProductType.getTag().toString();
        }
        String orderStatus = kindCodes[currentStatusPosition];
        String startTime = waitingTimestart.getText().toString();
        String endTime = waitingTimeend.getText().toString();
        MissionSearchRequestVO requestVO = new MissionSearchRequestVO();
        requestVO.setPolicyHolder(userName);
        requestVO.setProductType(productType);
        // Index 0 is "all", so the status field stays unset instead of carrying the empty code.
        if (currentStatusPosition != 0) {
            requestVO.setOrderStatus(orderStatus);
        }
        // Dates are sent only while the box is ticked. The shown text goes out as it is, in
        // unpadded year-month-day form, with no check that the start comes before the end.
        if(waitingTimeBox.isChecked()){
            requestVO.setStartDate(startTime);
            requestVO.setEndDate(endTime);
        }
            requestVO.setTelNo(telNo);
            requestVO.setCurrentPage(""+waitingCurrentPage);
        // The request object becomes the data of a RequestMsg built from the activity, is
        // serialised with Gson and posted. completeSearch posts to the same address, and its
        // request differs in the status codes it carries.
        RequestMsg msg = new RequestMsg(getActivity());
        msg.setData(requestVO);
        String json = new Gson().toJson(msg);
        RequestParams params = HttpClientUtil.getHttpRequestParam("http://203.0.113.10:10087/estar-pic-yr/sales/claimDataController.do?method=esData&esType=taskSearch", json);
        Log.i("任务请求参数为:", "-------------------------------------------\n" + json);
        // The callbacks capture isRefresh. xUtils calls onFinished after success, error or
        // cancellation, so the tab's spinners always stop.
        x.http().post(params, new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String result) {
                return false;
            }

            @Override
            public void onSuccess(String result) {
                Log.i("任务返回参数为:", "--------------------------------------------\n" + result);
                MissionSearchResponseVO responseVO = new Gson().fromJson(result, MissionSearchResponseVO.class);
                // When the success flag is false, the server's message is shown as a toast and no
                // rows change.
                if (responseVO.getSuccess()) {
                    List<MissionItem> missions = responseVO.getObj();
                    if (missions != null && missions.size() > 0) {
                        if(isRefresh) {
                            // The total record count comes from the first item of the reply, and
                            // only a refresh recomputes it. For example, a records value of "12"
                            // with pageSize 5 gives 12 / 5.0 = 2.4, rounded up to 3 pages. A
                            // non-numeric value makes Integer.valueOf throw inside this callback.
                            if(!StringUtils.isEmpty( missions.get(0).getRecords())){
                                waitingRecords = Integer.valueOf( missions.get(0).getRecords());
                                waitingSumPages = (int) Math.ceil((double) waitingRecords/pageSize);
                            }else {
                                waitingSumPages = 0;
                            }
                            waitingMissions.clear();
                            // Items with an empty product type are dropped. A page can therefore
                            // show fewer than pageSize rows while still counting as a full page
                            // for paging.
                            for (MissionItem missionItem : missions) {
                                if(!StringUtils.isEmpty(missionItem.getProductType())) {
                                    waitingMissions.add(missionItem);
                                }
                            }
                            // A refresh sets a new adapter over the same list. A load-more only
                            // tells the existing adapter that rows were appended.
                            waitingAdapter = new MissionAdapter(getActivity(), waitingMissions);
                            waitingList.setAdapter(waitingAdapter);
                        }else {
                            for (MissionItem missionItem : missions) {
                                if(!StringUtils.isEmpty(missionItem.getProductType())) {
                                    waitingMissions.add(missionItem);
                                }
                            }
                            waitingAdapter.notifyDataSetChanged();
                        }
                    }else {
                        // An empty page sets the total to 0, which makes onLoad turn load-more
                        // off. On a refresh the old rows are also cleared, while on a load-more
                        // the rows already shown stay.
                        waitingSumPages = 0;
                        if(isRefresh){
                            waitingMissions.clear();
                            waitingAdapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    // This undoes the increment made by onLoadMore, so the same page is asked for
                    // next time. A refresh needs no undo because it always restarts at page 1.
                    if(!isRefresh) waitingCurrentPage--;//加载失败，页码退回
                    ToastUtil.showShortToast(getActivity(), responseVO.getMsg());
                }
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                Log.i("任务请求错误:", "--------------------------------------------\n" + throwable.getMessage() +
                        "\n" + throwable.getCause());
                // A network or parsing error rolls back the page the same way and shows the
                // exception's localized message.
                if(!isRefresh) waitingCurrentPage--;//加载失败，页码退回
                ToastUtil.showShortToast(getActivity(), throwable.getLocalizedMessage());
            }

            @Override
            public void onCancelled(CancelledException e) {
                // A cancelled request is only logged, and onFinished still runs afterwards.
                Log.i("任务请求取消:", "--------------------------------------------\n" + e.getMessage() +
                        "\n" + e.getCause());
            }

            @Override
            public void onFinished() {
                // The tab's radio id is passed so that onLoad updates this tab's list and
                // counters.
                onLoad(R.id.mission_waiting);
            }
        });
    }

    /**
     * 已完成下拉框重置
     */
    private void completeReset() {
        // For the finished tab, position 0 is its first finished status rather than "all", so a
        // reset still leaves a status filter in place.
        completeName.setText("");
        completeProductType.setText("");
        completeProductType.setTag("");
        completeCurrentStatusPosition = 0;
        completeKind.setText(completeKindNames[0]);
        int mYear = ca.get(Calendar.YEAR);
        int mMonth = ca.get(Calendar.MONTH);
        int mDay = ca.get(Calendar.DAY_OF_MONTH);
        completeTimestart.setText(mYear + "-" + (mMonth + 1) + "-" + mDay);
        completeTimeend.setText(mYear + "-" + (mMonth + 1) + "-" + mDay);
    }

    /**
     * 已完成任务查询
     */
    private void completeSearch(final boolean isRefresh) {
        // The flow matches waitingSearch, using the finished tab's fields, page counters and list.
        if(isRefresh){
            completeCurrentPage = 1;
        }
        String userName = completeName.getText().toString();
        String productTypeName = completeProductType.getText().toString();
        String productType = "";
        if(completeProductType.getTag() != null && !android.text.TextUtils.isEmpty(completeProductType.getTag().toString())){
            productType = completeProductType.getTag().toString();
        }
        // orderStatus is always set, even at index 0, because completeKindCodes has no empty "all"
        // code.
        String orderStatus = completeKindCodes[completeCurrentStatusPosition];
        String startTime = completeTimestart.getText().toString();
        String endTime = completeTimeend.getText().toString();
        MissionSearchRequestVO requestVO = new MissionSearchRequestVO();
            requestVO.setPolicyHolder(userName);
            requestVO.setProductType(productType);
            requestVO.setOrderStatus(orderStatus);
        if(completeTimeBox.isChecked()){
            requestVO.setStartDate(startTime);
            requestVO.setEndDate(endTime);
        }
            requestVO.setTelNo(telNo);
            requestVO.setCurrentPage(""+completeCurrentPage);
        RequestMsg msg = new RequestMsg(getActivity());
        msg.setData(requestVO);
        String json = new Gson().toJson(msg);
        RequestParams params = HttpClientUtil.getHttpRequestParam("http://203.0.113.10:10087/estar-pic-yr/sales/claimDataController.do?method=esData&esType=taskSearch", json);
        Log.i("任务请求参数为:", "-------------------------------------------\n" + json);
        x.http().post(params, new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String result) {
                return false;
            }

            @Override
            public void onSuccess(String result) {
                Log.i("任务返回参数为:", "--------------------------------------------\n" + result);
                MissionSearchResponseVO responseVO = new Gson().fromJson(result, MissionSearchResponseVO.class);
                if (responseVO.getSuccess()) {
                    List<MissionItem> missions = responseVO.getObj();
                    if (missions != null && missions.size() > 0) {
                        if(isRefresh){
                            // The page total uses the same arithmetic as the open tab: a records
                            // value of "7" gives ceil(7 / 5.0) = ceil(1.4) = 2 pages.
                            if(!StringUtils.isEmpty( missions.get(0).getRecords())){
                                completeRecords = Integer.valueOf( missions.get(0).getRecords());
                                completeSumPages = (int) Math.ceil((double) completeRecords/pageSize);
                            }else {
                                completeSumPages = 0;
                            }
                            if(!StringUtils.isEmpty( missions.get(0).getCurrentPage())){

                            }
                            // The list is refilled in place, so completeAdapter and any
                            // replacement adapter keep pointing at the same completeMissions
                            // object.
                            completeMissions.clear();
                            for (MissionItem missionItem : missions) {
                                if(!StringUtils.isEmpty(missionItem.getProductType())) {
                                    completeMissions.add(missionItem);
                                }
                            }
                            completeAdapter = new MissionAdapter(getActivity(),completeMissions);
                            completeList.setAdapter(completeAdapter);
                        }else {
                            for (MissionItem missionItem : missions) {
                                if(!StringUtils.isEmpty(missionItem.getProductType())) {
                                    completeMissions.add(missionItem);
                                }
                            }
                            completeAdapter.notifyDataSetChanged();
                        }
                    }else {
                        // An empty reply stops further paging, and only a refresh also clears the
                        // rows already shown.
                        completeSumPages = 0;
                        if(isRefresh){
                            completeMissions.clear();
                            completeAdapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    // This rolls back the page that onLoadMore advanced, so a rejected load-more
                    // can be retried for the same page.
                    if(!isRefresh) completeCurrentPage--;//加载失败，页码退回
                    ToastUtil.showShortToast(getActivity(), responseVO.getMsg());
                }
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                Log.i("任务请求错误:", "--------------------------------------------\n" + throwable.getMessage() +
                        "\n" + throwable.getCause());
                if(!isRefresh) completeCurrentPage--;//加载失败，页码退回
                ToastUtil.showShortToast(getActivity(), throwable.getLocalizedMessage());
            }

            @Override
            public void onCancelled(CancelledException e) {
                Log.i("任务请求取消:", "--------------------------------------------\n" + e.getMessage() +
                        "\n" + e.getCause());
            }

            @Override
            public void onFinished() {
                // Passing the finished tab's id makes onLoad update completeList and its counters.
                onLoad(R.id.mission_complete);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        // Both lists share this listener, so the checked tab decides which search runs. If neither
        // tab is checked, nothing is fetched.
        if( switchGroup.getCheckedRadioButtonId()==R.id.mission_waiting){
            waitingCurrentPage = 1;
            waitingSearch(true);
        }else if( switchGroup.getCheckedRadioButtonId()==R.id.mission_complete){
            completeCurrentPage = 1;
            completeSearch(true);
        }
    }

    @Override
    public void onLoadMore() {
        if( switchGroup.getCheckedRadioButtonId()==R.id.mission_waiting){
            // On the last page, the pull only switches load-more off. Otherwise the page is
            // advanced before the request and rolled back by the callbacks if it fails. For
            // example, with 3 pages and page 2 shown, this asks for page 3, and onLoad then
            // disables further loads because 3 equals 3.
            if(waitingCurrentPage==waitingSumPages){
                waitingList.setPullLoadEnable(false);
            }else {
                waitingCurrentPage++;
                waitingSearch(false);
            }
        }else if( switchGroup.getCheckedRadioButtonId()==R.id.mission_complete){
            if(completeCurrentPage==completeSumPages){
                completeList.setPullLoadEnable(false);
            }else {
                completeCurrentPage++;
                completeSearch(false);
            }
        }
    }

    /**
     * Load-more stays on only while pages remain: page 1 of 3 enables it, while page 3 of 3 or
     * page 1 of 0 after an empty reply disables it. Both spinners are then stopped, and the list
     * header shows the current time formatted by DateUtil.
     */
    private void onLoad(int tab) {
        if(tab==R.id.mission_waiting){
            if(waitingCurrentPage<waitingSumPages) {
                waitingList.setPullLoadEnable(true);// 允许下拉滑动到底部时自动刷新
            }else if(waitingCurrentPage==waitingSumPages){
                waitingList.setPullLoadEnable(false);
            }else{
                waitingList.setPullLoadEnable(false);
            }

            waitingList.stopRefresh();
            waitingList.stopLoadMore();
            waitingList.setRefreshTime(DateUtil.getTime_YMDMS(new Date()));
        }else if(tab==R.id.mission_complete){
            if(completeCurrentPage<completeSumPages) {
                completeList.setPullLoadEnable(true);// 允许下拉滑动到底部时自动刷新
            }else if(completeCurrentPage==completeSumPages){
                completeList.setPullLoadEnable(false);
            }else{
                completeList.setPullLoadEnable(false);
            }
            completeList.stopRefresh();
            completeList.stopLoadMore();
            completeList.setRefreshTime(DateUtil.getTime_YMDMS(new Date()));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clicking the checked tab again reattaches its panel and resets the label colours. When
        // no tab is checked, the open tab is chosen.
        int radioId = switchGroup.getCheckedRadioButtonId();
        if (radioId == R.id.mission_waiting) {
            waiting.performClick();
        } else if (radioId == R.id.mission_complete) {
            complete.performClick();
        }else {
            waiting.performClick();
        }
        // Every resume resets the date boxes and both status choices, but the typed name and the
        // chosen product type are kept. Both tabs are then refreshed from page 1, so two requests
        // go out on every resume.
        waitingTimeBox.setChecked(false);
        waitingTimestart.setClickable(false);
        waitingTimeend.setClickable(false);
        completeTimeBox.setChecked(false);
        completeTimestart.setClickable(false);
        completeTimeend.setClickable(false);
        currentStatusPosition = 0;
        waitingKind.setText(kindNames[currentStatusPosition]);
        waitingSearch(true);
        completeCurrentStatusPosition= 0;
        completeKind.setText(completeKindNames[completeCurrentStatusPosition]);
        completeSearch(true);
    }
}
