/*
 * Shows one task's details inside a content layout that is inflated and added as the header of an
 * XListView. Refresh and load-more are both off, so the list only holds and scrolls that header.
 * taskNo and carNo come from the launching Intent and are posted as JSON once, during onCreate. A
 * failed reply or a network error is shown as a toast, and the success branch leaves the text
 * views as inflated.
 */
package com.lanlarel.huangHeSurvey.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlarel.huangHeSurvey.R;
import com.lanlarel.huangHeSurvey.util.HttpClientUtil;
import com.lanlarel.huangHeSurvey.util.ToastUtil;
import com.lanlarel.huangHeSurvey.view.component.HeadViewHelp;
import com.lanlarel.huangHeSurvey.vo.request.MissionDetailRequestVO;
import com.lanlarel.huangHeSurvey.vo.request.RequestMsg;
import com.lanlarel.huangHeSurvey.vo.response.MissionDetailResponseVO;
import com.google.gson.Gson;

import me.maxwin.view.XListView;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class MissionDetailActivity extends Activity {

    @ViewInject(R.id.mission_detail_list)
    private XListView list;
    private HeadViewHelp headViewHelp;

    /**
     * Inflated with a null parent and then attached as the list header, so the text views below
     * are looked up inside it, not on the activity.
     */
    private LinearLayout content;

    private TextView beName;//受益人
    private TextView carNumber;//车牌号
    private TextView name;//车主姓名
    private TextView model;//车型
    private TextView count;//所在人数
    private TextView bussinessTime;//商业险起保日期
    private TextView insTime;//交强险起保日期
    private TextView bussinessCount;//商业险期缴金额
    private TextView insCount;//交强险期缴金额
    private TextView upCount;//上年度商业险金额
    private Button submit;//提交

    /**
     * Both fields are read from Intent extras; getStringExtra returns null when an extra is
     * missing, and the request then carries that null.
     */
    private String taskNo;
    private String carNo;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mission_detail_activity);
        x.view().inject(this);
        initView();
        iniDate();
    }

    private void initView(){
        headViewHelp=new HeadViewHelp(this).setTitleText("任务详情")
                .setLeft(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });

        content = (LinearLayout)LayoutInflater.from(this).inflate(R.layout.mission_detail_content,null);

        beName = (TextView)content.findViewById(R.id.mission_detail_benifitname);
        carNumber = (TextView)content.findViewById(R.id.mission_detail_carno);
        name = (TextView)content.findViewById(R.id.mission_detail_name);
        model = (TextView)content.findViewById(R.id.mission_detail_model);
        count = (TextView)content.findViewById(R.id.mission_detail_count);
        bussinessTime = (TextView)content.findViewById(R.id.mission_detail_bussinesstime);
        insTime = (TextView)content.findViewById(R.id.mission_detail_instime);
        bussinessCount = (TextView)content.findViewById(R.id.mission_detail_bussinesscount);
        insCount = (TextView)content.findViewById(R.id.mission_detail_inscount);
        upCount = (TextView)content.findViewById(R.id.mission_detail_upcount);
        // The button and its listener come from the header layout, and the button is GONE, so a
        // tap never reaches the listener.
        submit = (Button)content.findViewById(R.id.mission_detail_submit);

        //隐藏提交按钮
        submit.setVisibility(View.GONE);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        // With both pulls off, no refresh or load-more gesture can start, and the list only hosts
        // the header.
        list.setPullLoadEnable(false);
        list.setPullRefreshEnable(false);

        // The header is added before setAdapter, an order that older Android ListView versions
        // require for headers.
        list.addHeaderView(content);
        list.setAdapter(null);
    }

    private void iniDate(){
        taskNo = getIntent().getStringExtra("taskNo");
        carNo = getIntent().getStringExtra("carNo");

        // Both extras must be read before this call because the request copies the fields.
        getMissionDetailInfo();
    }

    private void getMissionDetailInfo(){

        MissionDetailRequestVO requestVO = new MissionDetailRequestVO();
        requestVO.setCarNo(carNo);
        requestVO.setTaskNo(taskNo);
        RequestMsg msg = new RequestMsg(this);
        msg.setData(requestVO);
        Gson gson = new Gson();
        String json = gson.toJson(msg);
        RequestParams request = HttpClientUtil.getHttpRequestParam("http://203.0.113.10:10087/survey-app/sales/claimDataController.do?method=esData&esType=getOrderDetail",json);
        Log.i("任务请求参数为:","-------------------------------------------\n"+json);
        x.http().post(request, new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String result) {
                // Returning false declines cached data, so the reply comes from the network.
                return false;
            }

            @Override
            public void onSuccess(String result) {
                Log.i("任务返回参数为:","--------------------------------------------\n"+result);
                Gson gson = new Gson();
                MissionDetailResponseVO responseVO = gson.fromJson(result,MissionDetailResponseVO.class);
                // Only the failure branch acts, by showing the server's msg as a toast.
                if(responseVO.getSuccess()){

                }else{
                    ToastUtil.showShortToast(MissionDetailActivity.this,responseVO.getMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Both the message and the cause are logged, and the user sees only the localized
                // message.
                Log.i("任务请求错误:","--------------------------------------------\n"+ex.getMessage()+"\n"+ex.getCause());
                ToastUtil.showShortToast(MissionDetailActivity.this,ex.getLocalizedMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {
                Log.i("任务请求取消:","--------------------------------------------\n"+cex.getMessage()+"\n"+cex.getCause());
            }

            // This screen has no dialog or list indicator to stop, so onFinished does nothing.
            @Override
            public void onFinished() {

            }
        });

    }
}
