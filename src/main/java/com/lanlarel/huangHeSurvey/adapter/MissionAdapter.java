/*
 * Fills a list of insurance orders. Each row shows the order, proposal and policy numbers,
 * customer, vehicle, product title and a status label, and gets a set of buttons that depends on
 * the order's status. The status code of each MissionItem is matched against the kinds table,
 * which the constructor builds with iniKinds. The matched entry supplies both the label and the
 * switch that decides which of the cancel, image-upload and pay buttons appear. Tapping a row
 * opens X5BrowserActivity on a web page chosen by product type and, for vehicle products, by the
 * order's operate step. Cancel passes through a confirmation dialog into cancelOrder, and pay must
 * pass getPayFlag's 30-minute check before toPay; both post JSON through xUtils and share the
 * dialog field.
 */
package com.lanlarel.huangHeSurvey.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlarel.huangHeSurvey.R;
import com.lanlarel.huangHeSurvey.util.HttpClientUtil;
import com.lanlarel.huangHeSurvey.util.ToastUtil;
import com.lanlarel.huangHeSurvey.view.activity.ImageUploadActivity;
import com.lanlarel.huangHeSurvey.view.activity.X5BrowserActivity;
import com.lanlarel.huangHeSurvey.view.component.MyProgressDialog;
import com.lanlarel.huangHeSurvey.view.component.PlyCopyDialog;
import com.lanlarel.huangHeSurvey.vo.entity.MissionItem;
import com.lanlarel.huangHeSurvey.vo.entity.PayVO;
import com.lanlarel.huangHeSurvey.vo.request.OrderStatusChangeRequestVO;
import com.lanlarel.huangHeSurvey.vo.request.PayRequestVO;
import com.lanlarel.huangHeSurvey.vo.request.RequestMsg;
import com.lanlarel.huangHeSurvey.vo.response.OrderStatusChangeResponseVO;
import com.lanlarel.huangHeSurvey.vo.response.PayResponseVO;
import com.lanlarel.utils.DateUtil;
import com.lanlarel.utils.StringUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Rows are built only from missions by position. The status lookup in getView reads kinds by
 * index, so kinds must already be filled before the first row is drawn, which the constructor
 * ensures.
 */
public class MissionAdapter extends BaseAdapter {

    /**
     * Used to inflate rows, start activities, build AlertDialogs and show toasts.
     * AlertDialog.Builder needs a context that can host a window, such as an Activity.
     */
    private Context context;
    /**
     * Kept by reference rather than copied, so changes the caller makes to this list show up once
     * the adapter is told to refresh.
     */
    private List<MissionItem> missions;
    /**
     * Lookup table from status code to display text, filled once by iniKinds. Its order matters:
     * the last entry serves as the fallback for codes that match nothing.
     */
    private List<OrderStatus> kinds = new ArrayList<>();
    /**
     * Shared by toPay and cancelOrder. Each request replaces it, and that request's onFinished
     * stops whichever dialog the field holds at that moment.
     */
    private MyProgressDialog dialog; //进度环


    public MissionAdapter(Context context, List<MissionItem> missions) {
        this.context = context;
        this.missions = missions;
        // Must run before any getView call, because getView indexes kinds without checking its
        // size.
        iniKinds();
    }

    @Override
    public int getCount() {
        return missions.size();
    }

    @Override
    public Object getItem(int position) {
        // Rows are addressed only by position; no item object or stable id is offered to callers.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // BaseAdapter returns 0 here, so every row shares one view type.
        return super.getItemViewType(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is not read. Because of this, any
        // button the status switch below does not touch keeps the state it has in the layout file.
        View view = LayoutInflater.from(context).inflate(R.layout.mission_item, null);
        ViewHolder vh = new ViewHolder();
        vh.layout = (LinearLayout) view.findViewById(R.id.mission_item_layout);
        vh.taskNo = (TextView) view.findViewById(R.id.mission_item_taskno);
        vh.plyOrder = (TextView) view.findViewById(R.id.mission_item_plyorder);
        vh.plyNo = (TextView) view.findViewById(R.id.mission_item_plyno);
        vh.copy = (TextView) view.findViewById(R.id.mission_item_plycopy);
        vh.name = (TextView) view.findViewById(R.id.mission_item_name);
        vh.named = (TextView) view.findViewById(R.id.mission_item_named);
        vh.productType = (TextView) view.findViewById(R.id.mission_item_producttype);
        vh.carNo = (TextView) view.findViewById(R.id.mission_item_carno);
        vh.kind = (TextView) view.findViewById(R.id.mission_item_kind);
        vh.time = (TextView) view.findViewById(R.id.mission_item_time);
        //按钮
        vh.button1 = (Button) view.findViewById(R.id.mission_item_button1);
        vh.button2 = (Button) view.findViewById(R.id.mission_item_button2);
        vh.button3 = (Button) view.findViewById(R.id.mission_item_button3);
        vh.buttonLayout = (LinearLayout) view.findViewById(R.id.mission_item_button_layout);

        view.setTag(vh);

        // Declared final so that the click listeners created below can capture this row's order.
        final MissionItem mission = missions.get(position);
        // Captured by the pay listener, so it must not be reassigned. It may be null or empty; the
        // row-click wiring further down checks for that.
        String productType = mission.getProductType();
        vh.taskNo.setText(mission.getOrderNo());
        vh.plyOrder.setText(mission.getProposalNo());
        vh.plyNo.setText(mission.getPolicyNo());
        vh.name.setText(mission.getUserName());
        vh.carNo.setText(mission.getCarNo());
        vh.time.setText(mission.getCreateDate());
        //保单复制
        vh.copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlyCopyDialog dialog = new PlyCopyDialog(context, mission.getPolicyNo(), mission.getProposalNo(), mission.getOrderNo());
                dialog.show();
            }
        });
        vh.named.setText(mission.getPolicyHolder());
        // A null, empty or unlisted product code gives an empty title; see getProductSelect.
        vh.productType.setText(getProductSelect(mission.getProductType()));

        // Linear search that stops one index short of the end. A code that matches nothing leaves
        // num at the last index, so the last kinds entry is used. For example, status "8" matches
        // index 5 and shows 核保通过, while an unknown code such as "99" ends at index 12 and shows
        // 已完成.
        int num;
        for (num = 0; num < kinds.size() - 1; num++) {
            if (mission.getTaskStatus().equals(kinds.get(num).getCode())) {
                break;
            }
        }
        // The label and the switch both read the matched entry, so each code gets its description
        // and its buttons from the same place.
        vh.kind.setText(kinds.get(num).getDesc());

        // Only codes 1, 3, 5, 7, 9, 11 and 13 change the buttons. The other codes in kinds (0, 8,
        // 17, 19, 21, 23) fall through with no case and keep the layout's initial button state.
        switch (kinds.get(num).getCode()){
            // Drafts, orders being quoted and quoted orders (cases 1, 3 and 5) all get the same
            // single cancel button and hide the other two.
            case "1": //暂存
                vh.buttonLayout.setVisibility(View.VISIBLE);
                vh.button1.setVisibility(View.VISIBLE);
                vh.button1.setText("取消订单");
                vh.button1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Without an order number there is nothing to cancel, so a toast appears
                        // instead of the confirmation dialog.
                        if (!StringUtils.isEmpty(mission.getOrderNo())){
                            orderChangeDialog(mission.getOrderNo());
                        }else {
                            ToastUtil.showShortToast(context, "找不到订单号");
                        }
                    }
                });
                vh.button2.setVisibility(View.GONE);
                vh.button3.setVisibility(View.GONE);
                break;
            case "3": //报价中
                vh.buttonLayout.setVisibility(View.VISIBLE);
                vh.button1.setVisibility(View.VISIBLE);
                vh.button1.setText("取消订单");
                vh.button1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!StringUtils.isEmpty(mission.getOrderNo())){
                            orderChangeDialog(mission.getOrderNo());
                        }else {
                            ToastUtil.showShortToast(context, "找不到订单号");
                        }
                    }
                });
                vh.button2.setVisibility(View.GONE);
                vh.button3.setVisibility(View.GONE);
                break;
            case "5": //已报价
                vh.buttonLayout.setVisibility(View.VISIBLE);
                vh.button1.setVisibility(View.VISIBLE);
                vh.button1.setText("取消订单");
                vh.button1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!StringUtils.isEmpty(mission.getOrderNo())){
                            orderChangeDialog(mission.getOrderNo());
                        }else {
                            ToastUtil.showShortToast(context, "找不到订单号");
                        }
                    }
                });
                vh.button2.setVisibility(View.GONE);
                vh.button3.setVisibility(View.GONE);
                break;
            // Orders awaiting underwriting add a second button that opens the web image-upload
            // page for this proposal number.
            case "7": //待核保
                vh.buttonLayout.setVisibility(View.VISIBLE);
                vh.button1.setVisibility(View.VISIBLE);
                vh.button1.setText("取消订单");
                vh.button1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!StringUtils.isEmpty(mission.getOrderNo())){
                            orderChangeDialog(mission.getOrderNo());
                        }else {
                            ToastUtil.showShortToast(context, "找不到订单号");
                        }
                    }
                });
                vh.button2.setVisibility(View.VISIBLE);
                vh.button2.setText("影像上传");
                vh.button2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, X5BrowserActivity.class);
                        // The proposal number goes into the page's query string as is; an empty
                        // one still opens the page, just with no value.
                        String url = "http://www.sales-portal.example/hhcx/uat/pic-app/DR/imageUpload/index.html#/imgUpload?proposalNo=" + mission.getProposalNo();
                        intent.putExtra("url", url);
                        context.startActivity(intent);
                    }
                });
                vh.button3.setVisibility(View.GONE);
                break;
            // Orders awaiting payment get cancel plus pay. Pay first checks the start-time window,
            // then checks the proposal number, then picks a return page by product type.
            case "9": //待支付
                vh.buttonLayout.setVisibility(View.VISIBLE);
                vh.button1.setVisibility(View.VISIBLE);
                vh.button1.setText("取消订单");
                vh.button1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!StringUtils.isEmpty(mission.getOrderNo())){
                            orderChangeDialog(mission.getOrderNo());
                        }else {
                            ToastUtil.showShortToast(context, "找不到订单号");
                        }
                    }
                });
                vh.button2.setVisibility(View.VISIBLE);
                vh.button2.setText("去支付");
                vh.button2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Both start dates are checked against now; see getPayFlag.
                        boolean payFlag = getPayFlag(mission.getVistartDate(), mission.getClivtastartDate());
                        if (payFlag){ // 时间允许
                            if (!StringUtils.isEmpty(mission.getProposalNo())){
                                // Products 1 to 3 share the vehicle price-kinds page, and products
                                // 4 to 7 each have their own order-detail page. That URL travels
                                // with the pay request, and the payment page comes back from the
                                // server in the response.
                                if (productType.equals("1") || productType.equals("2") || productType.equals("3")){
                                    toPay(mission.getProposalNo(), "http://www.sales-portal.example/hhcx/uat/pic-app/HHCX/index.html#/priceKinds?orderNo="  + mission.getOrderNo());
                                }else if(productType.equals("4")){
                                    toPay(mission.getProposalNo(), "http://www.sales-portal.example/hhcx/uat/pic-app/DR/index.html#/orderDetail?orderNo="  + mission.getOrderNo());
                                }else if(productType.equals("5")){
                                    toPay(mission.getProposalNo(), "http://www.sales-portal.example/hhcx/uat/pic-app/DR/fammily/index.html#/orderDetail?orderNo="  + mission.getOrderNo());
                                }else if(productType.equals("6")){
                                    toPay(mission.getProposalNo(), "http://www.sales-portal.example/hhcx/uat/pic-app/DR/safe/index.html#/orderDetail?orderNo="  + mission.getOrderNo());
                                }else if(productType.equals("7")){
                                    toPay(mission.getProposalNo(), "http://www.sales-portal.example/hhcx/uat/pic-app/DR/TFaccident/index.html#/orderDetail?orderNo="  + mission.getOrderNo());
                                }else {
                                    ToastUtil.showShortToast(context, "未知产品类型");

                                }
                            }else {
                                ToastUtil.showShortToast(context, "未找到投保单号");
                            }
                        }else { // 临近生效时间
                            ToastUtil.showShortToast(context, "当前已临近保险生效 无法支付!");
                        }
                    }
                });
                vh.button3.setVisibility(View.GONE);
                // The label and listener are set even though the button is hidden, so making it
                // visible is enough to enable it.
                vh.button3.setText("影像上传");
                vh.button3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, ImageUploadActivity.class);
                        intent.putExtra("taskNo", mission.getTaskNo());
                        context.startActivity(intent);
                    }
                });
                break;
            // Orders returned by underwriting get cancel plus a modify button.
            case "11": //核保退回
                vh.buttonLayout.setVisibility(View.VISIBLE);
                vh.button1.setVisibility(View.VISIBLE);
                vh.button1.setText("取消订单");
                vh.button1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!StringUtils.isEmpty(mission.getOrderNo())){
                            orderChangeDialog(mission.getOrderNo());
                        }else {
                            ToastUtil.showShortToast(context, "找不到订单号");
                        }
                    }
                });
                vh.button2.setVisibility(View.VISIBLE);
                vh.button2.setText("修改订单");
                vh.button2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                vh.button3.setVisibility(View.GONE);
                break;
            // Paid orders hide the whole button row, so the buttons inside it are not configured.
            case "13": //已支付
                vh.buttonLayout.setVisibility(View.GONE);
                break;
        }

        Log.e("productType", "---------------------------->" + productType);
        // The row click target depends on product type. For products 1 to 3 it also depends on the
        // operate step and the status code captured here.
        if (!StringUtils.isEmpty(productType)){
            // Captured once per row so the click handler compares against the status matched above
            // rather than re-reading the order.
            final String statusCode = kinds.get(num).getCode();
            if (productType.equals("1") || productType.equals("2") || productType.equals("3")){
                vh.layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, X5BrowserActivity.class);
                        // Only the first character of the operate step is used, and a missing step
                        // counts as step 0.
                        String type = mission.getOperateStep();
                        if (StringUtils.isEmpty(type)){
                            type = "0";
                        }else {
                            type = type.substring(0, 1);
                        }
                        String url = "";
                        // Steps 0 and 4 are kept as they are; every other step moves up by one.
                        // For example, step "1" becomes 2 (basic page), "2" becomes 3 (price
                        // page), "3" becomes 4 and behaves like step 4, and "6" becomes 7
                        // (pay-verify page).
                        int t = Integer.valueOf(type);
                        if (t != 0 && t != 4){
                            t += 1;
                        }
                        switch (t){
                            case 0:
                                url = "http://www.sales-portal.example/hhcx/uat/pic-app/HHCX/index.html#/inputCarNum?orderNo=" + mission.getOrderNo();
                                break;
                            case 1:
                                url = "http://www.sales-portal.example/hhcx/uat/pic-app/HHCX/index.html#/inputCarNum?orderNo=" + mission.getOrderNo();
                                break;
                            case 2:
                                url = "http://www.sales-portal.example/hhcx/uat/pic-app/HHCX/index.html#/basic?orderNo=" + mission.getOrderNo();
                                break;
                            case 3:
                                url = "http://www.sales-portal.example/hhcx/uat/pic-app/HHCX/index.html#/price?orderNo=" + mission.getOrderNo();
                                break;
                            // Paid, issued and issue-failed orders (13, 17, 19) go to the
                            // price-kinds page; all others at this step open the policy page.
                            case 4:
                                // 已支付、出单成功、出单失败时进入险种页面
                                if (statusCode.equals("13") || statusCode.equals("17") || statusCode.equals("19")){
                                    url = "http://www.sales-portal.example/hhcx/uat/pic-app/HHCX/index.html#/priceKinds?orderNo=" + mission.getOrderNo();
                                }else {
                                    url = "http://www.sales-portal.example/hhcx/uat/pic-app/HHCX/index.html#/policy?orderNo=" + mission.getOrderNo();
                                }
                                break;
                            // Same status rule as case 4, but unpaid orders go to the pay-verify
                            // page instead.
                            case 7:
                                if (statusCode.equals("13") || statusCode.equals("17") || statusCode.equals("19")){
                                    url = "http://www.sales-portal.example/hhcx/uat/pic-app/HHCX/index.html#/priceKinds?orderNo=" + mission.getOrderNo();
                                }else {
                                    url = "http://www.sales-portal.example/hhcx/uat/pic-app/HHCX/index.html#/payVerify?orderNo=" + mission.getOrderNo();
                                }
                                break;
                            default:
                                break;
                        }
                        Log.e("operateUrl", "---------------------------->" + url);
                        intent.putExtra("url", url);
                        context.startActivity(intent);
                    }
                });
            }else if(productType.equals("4")){
                // Products 4 to 7 always open a fixed order-detail page for their product,
                // whatever the step or status.
                vh.layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, X5BrowserActivity.class);
                        String url = "http://www.sales-portal.example/hhcx/uat/pic-app/DR/index.html#/orderDetail?orderNo="  + mission.getOrderNo();
                        Log.e("operateUrl", "---------------------------->" + url);
                        intent.putExtra("url", url);
                        context.startActivity(intent);
                    }
                });
            }else if(productType.equals("5")){
                vh.layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, X5BrowserActivity.class);
                        String url = "http://www.sales-portal.example/hhcx/uat/pic-app/DR/fammily/index.html#/orderDetail?orderNo="  + mission.getOrderNo();
                        Log.e("operateUrl", "---------------------------->" + url);
                        intent.putExtra("url", url);
                        context.startActivity(intent);
                    }
                });
            }else if(productType.equals("6")){
                vh.layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, X5BrowserActivity.class);
                        String url = "http://www.sales-portal.example/hhcx/uat/pic-app/DR/safe/index.html#/orderDetail?orderNo="  + mission.getOrderNo();
                        Log.e("operateUrl", "---------------------------->" + url);
                        intent.putExtra("url", url);
                        context.startActivity(intent);
                    }
                });
            }else if(productType.equals("7")){
                vh.layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, X5BrowserActivity.class);
                        String url = "http://www.sales-portal.example/hhcx/uat/pic-app/DR/TFaccident/index.html#/orderDetail?orderNo="  + mission.getOrderNo();
                        Log.e("operateUrl", "---------------------------->" + url);
                        intent.putExtra("url", url);
                        context.startActivity(intent);
                    }
                });
            }else {
                // A product code outside 1 to 7 still gets a click handler, which only shows a
                // toast.
                vh.layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToastUtil.showShortToast(context, "未知产品类型");

                    }
                });
            }


        }else {
            // With no product code at all, tapping the row only shows a toast.
            vh.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtil.showShortToast(context, "未找到产品类型");

                }
            });
        }


        return view;
    }

    /**
     * 判断 vistartDate, clivtastartDate 两者均必须在30分钟之外
     */
    private boolean getPayFlag(String vistartDate, String clivtastartDate) {
        // Both flags start true, so an empty date, or one whose parsing throws, never blocks
        // payment; only a date that parses and falls too close to now sets a flag false.
        boolean flag1 = true;
        boolean flag2 = true;
        final Calendar vistarCalendar = Calendar.getInstance();
        final Calendar clivtastartCalendar = Calendar.getInstance();
        final Calendar nowCalendar = Calendar.getInstance();
        nowCalendar.setTime(new Date());
        if (!StringUtils.isEmpty(vistartDate)){
            try {
                // If parsing fails, control jumps to the catch block before the flag is assigned,
                // leaving it true.
                Date date = DateUtil.getDate_YMDMS(vistartDate);
                vistarCalendar.setTime(date);
                // Calendar is lenient by default, so a negative minute rolls back into the
                // previous hour. For example, 10:10 with MINUTE set to -20 becomes 09:40.
                vistarCalendar.set(Calendar.MINUTE, vistarCalendar.get(Calendar.MINUTE) - 30);
                int ret1 = vistarCalendar.compareTo(nowCalendar);
                // This test is the same as ret1 < 0. For example, with a start of 10:20 and now
                // 10:00, the shifted time 09:50 is before now, so payment is refused; a start of
                // 10:30 gives exactly 10:00, which compares as 0 and still allows it.
                if (ret1 <= 0 && ret1 != 0) { // vistarCalendar 小于 nowCalendar
                    flag1 = false;
                }else {
                    flag1 = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!StringUtils.isEmpty(clivtastartDate)){
            try {
                Date date = DateUtil.getDate_YMDMS(clivtastartDate);
                clivtastartCalendar.setTime(date);
                clivtastartCalendar.set(Calendar.MINUTE, clivtastartCalendar.get(Calendar.MINUTE) - 30);
                int ret2 = clivtastartCalendar.compareTo(nowCalendar);
                if (ret2 <= 0 && ret2 != 0) { // clivtastartCalendar 小于 nowCalendar
                    flag2 = false;
                }else {
                    flag2 = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // Payment is allowed only when neither start date falls within 30 minutes of now.
        return flag1 && flag2;
    }

    /**
     * Posts a pay request for the proposal. On success it opens the payment page from the response
     * in X5BrowserActivity; otherwise it shows the server's message or the error text.
     */
    private void toPay(String proposalNo, String url){
        PayRequestVO requestVO = new PayRequestVO();
        requestVO.setProposalNo(proposalNo);
        requestVO.setPhoneType("2");
        requestVO.setUrl(url);

        RequestMsg msg = new RequestMsg(context);
        msg.setData(requestVO);

        // Gson by default escapes characters such as '=', '&' and '<' as unicode sequences.
        // Disabling that keeps the return URL in the request body exactly as built.
        final Gson gson = new GsonBuilder()
                .disableHtmlEscaping()
                .create();

        final String json = gson.toJson(msg);

        // Replaces the shared dialog field; onFinished below stops whatever instance the field
        // holds when it runs.
        dialog = new MyProgressDialog(context,"进入支付...");
        // The endpoint and the serialized JSON are both passed to HttpClientUtil to build the
        // xUtils request.
        RequestParams params = HttpClientUtil.getHttpRequestParam("http://203.0.113.10:10087/pic-app/sales/claimDataController.do?method=esData&esType=payorder", json);

        Log.i("支付参数为:", "-------------------------------------------\n" + json);
        x.http().post(params, new Callback.CacheCallback<String>() {
            // Returning false means a cached response is not accepted as the result, so onSuccess
            // receives the network response.
            @Override
            public boolean onCache(String result) {
                return false;
            }

            @Override
            public void onSuccess(String result) {
                Log.i("支付返回参数为:", "--------------------------------------------\n" + result);
                // Parsed with the same Gson used to build the request.
                PayResponseVO responseVO = gson.fromJson(result, PayResponseVO.class);
                PayVO payVO = responseVO.getObj();
                // Both the success flag and a non-null payload are required before the pay URL is
                // read; otherwise the server's message is shown.
                if (responseVO.getSuccess() && payVO != null){
                    String url = payVO.getPayUrl();
                    Intent intent = new Intent(context, X5BrowserActivity.class);
                    intent.putExtra("url", url);
                    context.startActivity(intent);
                }else {
                    ToastUtil.showShortToast(context, responseVO.getMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("支付请求错误:", "--------------------------------------------\n" + ex.getMessage() + "\n" + ex.getCause());
                ToastUtil.showShortToast(context, ex.getLocalizedMessage());
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                Log.i("支付请求取消:", "--------------------------------------------\n" + cex.getMessage() + "\n" + cex.getCause());
            }

            // xUtils calls onFinished after success, error or cancellation, so the progress dialog
            // is stopped on every outcome.
            @Override
            public void onFinished() {
                dialog.stopDialog();
            }
        });

    }


    /**
     * Asks for confirmation before cancelling. Only the positive button sends the request; the
     * negative one just closes the dialog.
     */
    private void orderChangeDialog(final String orderNo) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("是否取消该订单？");
        builder.setTitle("订单状态提示");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The request runs asynchronously, so the dialog closes right away and does not
                // wait for the server's reply.
                cancelOrder(orderNo);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Requests status "0", the code that kinds labels 已取消. The server's reply is only shown as a
     * toast, and the rows are not redrawn here.
     */
    private void cancelOrder(final String orderNo) {
        OrderStatusChangeRequestVO requestVO = new OrderStatusChangeRequestVO();
        requestVO.setOrderNo(orderNo);
        requestVO.setStatus("0");

        RequestMsg msg = new RequestMsg(context);
        msg.setData(requestVO);

        final Gson gson = new Gson();
        String json = gson.toJson(msg);
        // Replaces the shared dialog field just as toPay does, and is stopped in onFinished.
        dialog = new MyProgressDialog(context,"进行中...");
        RequestParams params = HttpClientUtil.getHttpRequestParam("http://203.0.113.10:10087/pic-app/sales/claimDataController.do?method=esData&esType=updateOrderStatus", json);

        Log.i("取消订单参数为:", "-------------------------------------------\n" + json);
        x.http().post(params, new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String result) {
                return false;
            }

            @Override
            public void onSuccess(String result) {
                Log.i("取消订单返回参数为:", "--------------------------------------------\n" + result);
                OrderStatusChangeResponseVO responseVO = gson.fromJson(result, OrderStatusChangeResponseVO.class);
                // Both branches show the server's message, so the user sees the reply text whether
                // the change succeeded or not.
                if (responseVO.getSuccess()){// 请求成功
                    ToastUtil.showShortToast(context, responseVO.getMsg());
                }else {
                    ToastUtil.showShortToast(context, responseVO.getMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("取消订单请求错误:", "--------------------------------------------\n" + ex.getMessage() + "\n" + ex.getCause());
                ToastUtil.showShortToast(context, ex.getLocalizedMessage());
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                Log.i("取消订单请求取消:", "--------------------------------------------\n" + cex.getMessage() + "\n" + cex.getCause());
            }

            @Override
            public void onFinished() {
                dialog.stopDialog();
            }
        });

    }


    /**
     * Holds the row's views for one getView call; the instance is also stored as the row's tag.
     */
    private class ViewHolder {
        private LinearLayout layout;
        private TextView taskNo;
        private TextView plyOrder;
        private TextView plyNo;
        private TextView copy;
        private TextView name;
        private TextView named;
        private TextView productType;
        private TextView carNo;
        private TextView kind;
        private TextView time;
        // 按钮
        private Button button1;
        private Button button2;
        private Button button3;
        private LinearLayout buttonLayout;
    }

    private void iniKinds() {
        // Clearing first means that calling this method again rebuilds the table instead of adding
        // duplicate entries.
        kinds.clear();
        OrderStatus status0 = new OrderStatus();
        status0.setCode("0");
        status0.setDesc("已取消");
        kinds.add(status0);

        OrderStatus status1 = new OrderStatus();
        status1.setCode("1");
        status1.setDesc("暂存");
        kinds.add(status1);

        OrderStatus status2 = new OrderStatus();
        status2.setCode("3");
        status2.setDesc("报价中");
        kinds.add(status2);

        OrderStatus status3 = new OrderStatus();
        status3.setCode("5");
        status3.setDesc("已报价");
        kinds.add(status3);

        OrderStatus status4 = new OrderStatus();
        status4.setCode("7");
        status4.setDesc("待核保");
        kinds.add(status4);

        // Code "8" sits between "7" and "9", so the list stays in ascending code order. Appending
        // new codes at the end changes which entry is the fallback for unmatched statuses.
        OrderStatus status12 = new OrderStatus();
        status12.setCode("8");
        status12.setDesc("核保通过");
        kinds.add(status12);

        OrderStatus status5 = new OrderStatus();
        status5.setCode("9");
        status5.setDesc("待支付");
        kinds.add(status5);

        OrderStatus status6 = new OrderStatus();
        status6.setCode("11");
        status6.setDesc("核保退回");
        kinds.add(status6);

        OrderStatus status7 = new OrderStatus();
        status7.setCode("13");
        status7.setDesc("已支付");
        kinds.add(status7);

        OrderStatus status8 = new OrderStatus();
        status8.setCode("17");
        status8.setDesc("出单成功");
        kinds.add(status8);

        OrderStatus status9 = new OrderStatus();
        status9.setCode("19");
        status9.setDesc("出单失败");
        kinds.add(status9);

        OrderStatus status10 = new OrderStatus();
        status10.setCode("21");
        status10.setDesc("待配送");
        kinds.add(status10);

        OrderStatus status11 = new OrderStatus();
        status11.setCode("23");
        status11.setDesc("已完成");
        kinds.add(status11);
    }

    /**
     * Plain code and description pair used only as entries of kinds.
     */
    public class OrderStatus {
        private String code;
        private String desc;

        public String getCode() {
            return code;
        }

        public String getDesc() {
            return desc;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }
    }

    /**
     * 根据选中的产品渲染对应的产品标题信息
     */
    public String getProductSelect(String productType) {
        // A null or empty code returns the empty string straight away, so the string switch below
        // never receives null.
        String productselect = "";
        if (StringUtils.isEmpty(productType)) {
            return productselect;
        }

        // Codes are matched as strings. For example, "3" gives 交强险+商业险, and any code outside 1 to
        // 7 leaves the empty title.
        switch (productType) {

            case "1":
                productselect = "交强险";
                break;

            case "2":
                productselect = "商业险";
                break;

            case "3":
                productselect = "交强险+商业险";
                break;
            case "4":
                productselect = "机动车驾驶人员意外伤害保险";
                break;
            case "5":
                productselect = "家庭财产保险";
                break;
            case "6":
                productselect = "个人账户资金安全保险";
                break;
            case "7":
                productselect = "交通工具意外伤害保险";
                break;
            default:
                break;

        }
        return productselect;
    }
}
