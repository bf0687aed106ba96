/*
 * Builds the home tab: a header of tiles, a banner, and two scrolling text lines inside an
 * XListView that has no adapter, so the list only acts as a scrolling container for that header.
 * The stored phone number is read in onCreate, before onCreateView uses it in two async POST
 * requests. Their callbacks fill the pending-task and customer-alert text views, so initView must
 * run before the requests are sent. Tile taps either open a web page in an X5 browser activity,
 * start a native activity, or broadcast a tab key to whichever receiver listens for the tab-host
 * action.
 */
package com.lanlarel.huangHeSurvey.view.fragment;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.lanlarel.huangHeSurvey.R;
import com.lanlarel.huangHeSurvey.util.HttpClientUtil;
import com.lanlarel.huangHeSurvey.util.SharePreferenceUtil;
import com.lanlarel.huangHeSurvey.util.ToastUtil;
import com.lanlarel.huangHeSurvey.view.activity.MygradActivity;
import com.lanlarel.huangHeSurvey.view.activity.X5BrowserActivity;
import com.lanlarel.huangHeSurvey.view.activity.X5BrowserActivityTwo;
import com.lanlarel.huangHeSurvey.view.component.AssistentHelperDialog;
import com.lanlarel.huangHeSurvey.view.component.MyProgressDialog;
import com.lanlarel.huangHeSurvey.vo.entity.ClientItem;
import com.lanlarel.huangHeSurvey.vo.entity.ImageAttributes;
import com.lanlarel.huangHeSurvey.vo.entity.MissionItem;
import com.lanlarel.huangHeSurvey.vo.request.CustAlertRequestVO;
import com.lanlarel.huangHeSurvey.vo.request.MissionSearchRequestVO;
import com.lanlarel.huangHeSurvey.vo.request.RequestMsg;
import com.lanlarel.huangHeSurvey.vo.response.CustAlertResponseVO;
import com.lanlarel.huangHeSurvey.vo.response.MissionSearchResponseVO;
import com.google.gson.Gson;
import com.paradoxie.autoscrolltextview.VerticalTextview;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.XListView;

import org.litepal.crud.DataSupport;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 首页
 */
public class HomeFragment extends Fragment implements View.OnClickListener {

    /**
     * Scrolling container whose only content is the inflated home_content header; paging and
     * pull-to-refresh are turned off in initView.
     */
    private XListView content_list;
    private LinearLayout content;
    /**
     * Cleared on the first initView call; nothing else in this class reads it.
     */
    private boolean isFirstIN = true;//判断是否是首次进入

    private ImageView carInsurance;//车险投保
    private ImageView carInsAccident;//车险理赔
    private VerticalTextview waitingText;//待办完成
    private LinearLayout waitingLayout;//待办完成块
    private VerticalTextview alertText;//客户提醒
    private LinearLayout alertLayout;//客户提醒块
    private LinearLayout assistentLayout;//助理中心
    private ImageView gradeLayout;//我的等级
    private ImageView dataLayout;//数据分析


    private MyProgressDialog dialog;
    private AssistentHelperDialog assistentDialog;//助理中心对话框
    /**
     * Rebuilt from scratch each time showAssistent runs, so repeated calls never pile up entries.
     */
    private List<Object> assistentHelpers = new ArrayList<>();//助理中心人员列表

    private Banner banner;
    /**
     * Kept as a field so the banner click listener can check, at tap time, whether any local
     * banner rows were found.
     */
    private List<ImageAttributes> attributes;

    /**
     * Phone number of the logged-in user, taken from preferences, and sent in both home requests;
     * it is an empty string when none is stored.
     */
    private String telNo;

    private List<MissionItem> missions = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // telNo has to be set here, before onCreateView builds the request bodies that use it.
        initData();
    }

    private void initData() {
        // A missing "telNo" key yields "", and the requests are still sent with that value.
        SharedPreferences preferences = SharePreferenceUtil.getUserPreference(getActivity());
        telNo = preferences.getString("telNo","");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.home_fragment,container,false);
        // Views must be bound before the requests below, because their callbacks write to
        // waitingText and alertText.
        initView(mainView);

        // Both requests run asynchronously and are sent again whenever the view is recreated;
        // neither waits for the other.
        getWaitingComplete();//获取代办完成列表

        getCustomAlert();//获取客户提醒

        return mainView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }



    /**
     * 功能描述: 初始化视图
     */
    private void initView(View mainView) {
        content_list = (XListView)mainView.findViewById(R.id.home_content_list);
        // Inflated with a null parent because it is added as a list header next, not attached to a
        // container.
        content = (LinearLayout)LayoutInflater.from(getActivity()).inflate(R.layout.home_content,null);


        banner = (Banner)content.findViewById(R.id.home_banner);//图片轮播
        initBanner();//初始化图片轮播

        carInsurance = (ImageView)content.findViewById(R.id.home_car_insurance);//车险
        carInsAccident = (ImageView)content.findViewById(R.id.home_car_insurance_accident);//车险理赔

        waitingText = (VerticalTextview)content.findViewById(R.id.home_client_waiting_complete_text);
        waitingLayout = (LinearLayout)content.findViewById(R.id.home_client_waiting_complete_layout);
        alertText =(VerticalTextview) content.findViewById(R.id.home_client_alert_text);
        alertLayout = (LinearLayout)content.findViewById(R.id.home_client_alert_layout);

        assistentLayout = (LinearLayout)content.findViewById(R.id.home_assistent_layout);
        gradeLayout = (ImageView)content.findViewById(R.id.home_grade_layout);
        dataLayout = (ImageView)content.findViewById(R.id.home_data_layout);

        //设置点击事件
        carInsurance.setOnClickListener(this);
        carInsAccident.setOnClickListener(this);
        waitingLayout.setOnClickListener(this);
        alertLayout.setOnClickListener(this);
        assistentLayout.setOnClickListener(this);
        gradeLayout.setOnClickListener(this);
        dataLayout.setOnClickListener(this);

        // With both pull gestures off and a null adapter, the XListView never loads rows and only
        // scrolls the header.
        content_list.setPullLoadEnable(false);
        content_list.setPullRefreshEnable(false);
        content_list.addHeaderView(content);
        content_list.setAdapter(null);

        if(isFirstIN) {
            isFirstIN = false;
        }


    }

    /**
     * 功能描述: 初始化Banner
     */
    private void initBanner() {
        List<String> images = new ArrayList<>();
        List<String> titles = new ArrayList<>();

        // Banner entries come from the local LitePal table, filtered to rows whose imgType is "1";
        // nothing is fetched from the network here.
        attributes = DataSupport.where("imgType = ?","1").find(ImageAttributes.class);
        if(attributes != null && attributes.size() > 0){
            for(ImageAttributes attribute : attributes){
                // Each stored path is relative and is prefixed with the server base address, so a
                // path such as /img/a.png becomes base + "/img/a.png". The titles list is filled
                // but never passed to the banner.
                images.add("http://203.0.113.10:10087"+attribute.getImgUrl());
                titles.add(attribute.getImgName());
            }
        }

        banner.setIndicatorGravity(6);
        banner.setBannerAnimation(Transformer.DepthPage);
        banner.isAutoPlay(true);
        // Auto-play moves to the next image every 3000 ms.
        banner.setDelayTime(3000);
        banner.setImages(images);
        banner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                // FIT_XY stretches each image to the banner's size without keeping its aspect
                // ratio.
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                Glide.with(context).load(path).into(imageView);
            }
        });

        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                if(attributes!=null && attributes.size()>0){
                    // Only the third image (index 2) reacts to a tap. With three stored images,
                    // tapping the last one opens the fixed article page, and taps on the others do
                    // nothing; if no rows were found, every tap is ignored.
                    if(position ==2){
                        Intent intent = new Intent(getActivity(), X5BrowserActivityTwo.class);
                        intent.putExtra("url","https://mp.weixin.qq.com/s/ZTTJXyhRkPvyQ9Za2d9tuQ");
                        startActivity(intent);
                    }

                }
            }
        });

        // start() is called after every option is set, so the banner begins with this
        // configuration.
        banner.start();
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the text rotation that startAutoScroll began in the request callbacks, so it does
        // not keep running after the fragment is destroyed.
        waitingText.stopAutoScroll();
        alertText.stopAutoScroll();
    }

    @Override
    public void onClick(View view) {
        // All seven tiles share this one listener, and the view id decides the action.
        switch (view.getId()){
            case R.id.home_car_insurance:
                //车险投保
                Intent gotoNetActivity = new Intent(getActivity(), X5BrowserActivity.class);
                gotoNetActivity.putExtra("url","http://www.survey-portal.example/hhcx/uat/pic-yr/HHCX/index.html#/inputCarNum");
                startActivity(gotoNetActivity);
                break;
            case R.id.home_car_insurance_accident:
                //车险理赔
                Intent intent = new Intent(getActivity(), X5BrowserActivity.class);
                intent.putExtra("url","http://www.survey-portal.example/hhcx/uat/pic-yr/DR/more/more.html");
                startActivity(intent);
                break;
            case R.id.home_client_waiting_complete_layout:
                //进入任务列表页面
                Intent missionTabIntent = new Intent("com.lanlarel.huangHeSurvey.view.fragment.TabhostFragment.TabhostReceiver");
                missionTabIntent.putExtra("fragmentItem", "lay_two");
                getActivity().sendBroadcast(missionTabIntent);
                break;
            case R.id.home_client_alert_layout:
                //客户提醒列表页面
                Intent clientTabIntent = new Intent("com.lanlarel.huangHeSurvey.view.fragment.TabhostFragment.TabhostReceiver");
                clientTabIntent.putExtra("fragmentItem", "lay_three");
                getActivity().sendBroadcast(clientTabIntent);
                break;
            case R.id.home_assistent_layout:
                //助理中心
                //直接跳到助理中心网页页面
                Intent assistent = new Intent(getActivity(),X5BrowserActivity.class);
                assistent.putExtra("url","http://www.survey-portal.example/hhcx/uat/pic-yr/DR/assistant/index.html#/assistant");
                startActivity(assistent);
                break;
            case R.id.home_grade_layout:
                //我的等级
                Intent myGrade = new Intent(getActivity(),MygradActivity.class);
                startActivity(myGrade);
                break;
            case R.id.home_data_layout:
                //数据分析
                ToastUtil.showShortToast(getActivity(),"暂未开放 敬请期待");
                break;
            default:
                break;
        }
    }


    /**
     * 功能描述: 显示助理中心
     */
    private void showAssistent() {
        // Fills the list with exactly three entries and builds a new dialog on every call instead
        // of reusing assistentDialog.
        assistentHelpers.clear();
        assistentHelpers.add("1");
        assistentHelpers.add("2");
        assistentHelpers.add("3");
        assistentDialog = new AssistentHelperDialog(getActivity(),assistentHelpers);
        assistentDialog.show();
    }


    /**
     * 功能描述: 获取代办完成列表
     */
    private void getWaitingComplete() {
        final MissionSearchRequestVO requestVO = new MissionSearchRequestVO();
        requestVO.setTelNo(telNo);
        // The request also sends dealtOrder "1" along with the phone number; its meaning is
        // decided by the server.
        requestVO.setDealtOrder("1");

        final RequestMsg msg = new RequestMsg(getActivity());
        msg.setData(requestVO);
        Gson gson = new Gson();
        // RequestMsg wraps the VO, and the whole wrapper is sent as JSON to the taskSearch
        // endpoint.
        String json = gson.toJson(msg);

        String url = "http://203.0.113.10:10087/pic-yr/sales/claimDataController.do?method=esData&esType=taskSearch";
        RequestParams params = HttpClientUtil.getHttpRequestParam(url,json);
        Log.i("任务请求参数为:","-------------------------------------------\n"+json);
        x.http().post(params, new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String result) {
                // Returning false tells xUtils not to use a cached response, so the result always
                // comes from the network.
                return false;
            }

            @Override
            public void onSuccess(String result) {
                Log.i("任务返回参数为:","--------------------------------------------\n"+result);
                MissionSearchResponseVO responseVO = new Gson().fromJson(result,MissionSearchResponseVO.class);
                // Only a success flag from the server updates the view; otherwise the server
                // message is shown as a toast.
                if(responseVO.getSuccess()) {
                    // This local list shadows the missions field, so the field stays empty.
                    List<MissionItem> missions = responseVO.getObj();

                    if (missions != null && missions.size() > 0) {
                        ArrayList<String> waiting = new ArrayList<String>();
                        for(MissionItem mission : missions){
                            // Each task is shown as userName(carNo); for example, a user "A" with
                            // car "B123" appears as "A(B123)".
                            String text = mission.getUserName()+"("+mission.getCarNo()+")";
                            waiting.add(text);
                        }

                        waitingText.setTextList(waiting);
                        waitingText.setText(11, 2, Color.RED);//设置属性
                        // Each line stays for 3000 ms and takes 500 ms to animate in or out.
                        waitingText.setTextStillTime(3000);//设置停留时长间隔
                        waitingText.setAnimTime(500);//设置进入和退出的时间间隔

                        waitingText.setOnItemClickListener(new VerticalTextview.OnItemClickListener() {
                            @Override
                            public void onItemClick(int position) {
                            }
                        });
                        waitingText.startAutoScroll();

                    } else {
                        // An empty or null task list shows a fixed "no pending tasks" text instead
                        // of rotating lines.
                        waitingText.setText("暂无待办任务");
                    }
                }else{
                    ToastUtil.showShortToast(getActivity(),responseVO.getMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network errors and cancellations are only logged, and the view keeps its layout
                // text.
                Log.i("任务请求错误:","--------------------------------------------\n"+ex.getMessage()+"\n"+ex.getCause());
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                Log.i("任务请求取消:","--------------------------------------------\n"+cex.getMessage()+"\n"+cex.getCause());
            }

            @Override
            public void onFinished() {
            }
        });

    }


    /**
     * 功能描述: 获取客户提醒列表
     */
    private void getCustomAlert() {
        final CustAlertRequestVO requestVO = new CustAlertRequestVO();
        requestVO.setTelNo(telNo);

        final RequestMsg msg = new RequestMsg(getActivity());
        msg.setData(requestVO);
        Gson gson = new Gson();
        String json = gson.toJson(msg);

        String url = "http://203.0.113.10:10087/pic-yr/sales/claimDataController.do?method=esData&esType=custMsgAlert";
        RequestParams params = HttpClientUtil.getHttpRequestParam(url,json);
        Log.i("客户提醒请求参数为:","-------------------------------------------\n"+json);
        x.http().post(params, new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String result) {
                return false;
            }

            @Override
            public void onSuccess(String result) {
                Log.i("客户提醒返回参数为:","--------------------------------------------\n"+result);
                CustAlertResponseVO responseVO = new Gson().fromJson(result,CustAlertResponseVO.class);
                // Same flow as getWaitingComplete, but against the custMsgAlert endpoint and with
                // only the phone number in the request.
                if(responseVO.getSuccess()){
                    List<ClientItem> clients = responseVO.getObj();
                    // Unlike the task list, an empty alert list leaves alertText unchanged, with
                    // no placeholder text.
                    if(clients!=null&&clients.size()>0) {

                        ArrayList<String> alert = new ArrayList<String>();
                        for(ClientItem client : clients){
                            // Each alert is shown as realName(creditNo).
                            String text = client.getRealName()+"("+client.getCreditNo()+")";
                            alert.add(text);
                        }

                        alertText.setTextList(alert);
                        alertText.setText(11, 2, Color.RED);//设置属性
                        // Alert lines stay longer than task lines, 5000 ms against 3000 ms, with
                        // the same 500 ms animation.
                        alertText.setTextStillTime(5000);//设置停留时长间隔
                        alertText.setAnimTime(500);//设置进入和退出的时间间隔

                        alertText.setOnItemClickListener(new VerticalTextview.OnItemClickListener() {
                            @Override
                            public void onItemClick(int position) {
                            }
                        });
                        alertText.startAutoScroll();

                    }
                }else{
                    ToastUtil.showShortToast(getActivity(),responseVO.getMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("客户提醒请求错误:","--------------------------------------------\n"+ex.getMessage()+"\n"+ex.getCause());
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                Log.i("客户提醒请求取消:","--------------------------------------------\n"+cex.getMessage()+"\n"+cex.getCause());
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
