/*
 * Shows the user's profile page: a header inside a ListView with no adapter, holding the avatar,
 * name, phone number, introduction and counts, plus links to settings and account pages. Data is
 * shown in two steps each time the fragment resumes. initData first paints the locally stored User
 * row for the saved phone number, then getMyData posts to the server and, on success, overwrites
 * the same views with the response. initData also sets telNo, so it must run before getMyData
 * builds its request.
 */
package com.lanlarel.huangHeSurvey.view.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanlarel.huangHeSurvey.R;
import com.lanlarel.huangHeSurvey.util.HttpClientUtil;
import com.lanlarel.huangHeSurvey.util.SharePreferenceUtil;
import com.lanlarel.huangHeSurvey.view.activity.ChangePhoneActivity;
import com.lanlarel.huangHeSurvey.view.activity.MessageActivity;
import com.lanlarel.huangHeSurvey.view.activity.ModifyPasswordActivity;
import com.lanlarel.huangHeSurvey.view.activity.MyDataAcitivty;
import com.lanlarel.huangHeSurvey.view.activity.MygradActivity;
import com.lanlarel.huangHeSurvey.view.activity.UsualSettingActivity;
import com.lanlarel.huangHeSurvey.vo.entity.User;
import com.lanlarel.huangHeSurvey.vo.request.MyDataRequestVO;
import com.lanlarel.huangHeSurvey.vo.request.RequestMsg;
import com.lanlarel.huangHeSurvey.vo.response.MyDataResponseVO;
import com.google.gson.Gson;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import org.litepal.crud.DataSupport;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MineFragment  extends Fragment {

    private ImageView message;//消息中心
    private ImageView setting;//设置按钮

    private ListView listView;
    private LinearLayout content;

    private LinearLayout backGround;//背景
    private CircleImageView pic;//头像
    private TextView name;//姓名
    private TextView phoneNumber;//电话
    private TextView desc;//个性签名
    private TextView customer_count;//客户数量
    private TextView ply_conut;//保单数量
    private TextView desc_detail;//个人介绍
    private LinearLayout password_modify;//密码修改
    private LinearLayout own_data;//我的资料
    private LinearLayout phone_change;//换绑手机

    /**
     * Set by initData and read by getMyData; it holds "" when no number is stored.
     */
    private String telNo;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.mine_fragment,container,false);
        initView(mainView);
        // Fills the views right after they are bound, so the header shows cached data before
        // onResume fetches from the server.
        initData();

        return mainView;
    }

    private void initView(View mainView) {
        message = (ImageView)mainView.findViewById(R.id.mine_message);
        setting = (ImageView)mainView.findViewById(R.id.mine_setting);
        listView = (ListView)mainView.findViewById(R.id.mine_list);
        // Inflated without a parent and added below as the list header, which makes the whole
        // profile scroll as one list.
        content = (LinearLayout)LayoutInflater.from(getActivity()).inflate(R.layout.mine_content,null);

        backGround = (LinearLayout) content.findViewById(R.id.mine_background);
        pic = (CircleImageView)content.findViewById(R.id.mine_pic);
        name = (TextView)content.findViewById(R.id.mine_name);
        phoneNumber = (TextView)content.findViewById(R.id.mine_phoneNumber);
        desc = (TextView)content.findViewById(R.id.mine_desc);
        customer_count = (TextView)content.findViewById(R.id.mine_customer_count);
        ply_conut = (TextView)content.findViewById(R.id.mine_ply_conut);
        desc_detail = (TextView)content.findViewById(R.id.mine_desc_detail);
        password_modify = (LinearLayout)content.findViewById(R.id.mine_password_modify);
        own_data = (LinearLayout)content.findViewById(R.id.mine_own_data);
        phone_change = (LinearLayout)content.findViewById(R.id.mine_phone_change);

        listView.addHeaderView(content);
        listView.setAdapter(null);

        message.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(),MessageActivity.class));
            }
        });

        setting.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(),UsualSettingActivity.class));
            }
        });

        // Tapping the policy-count text opens the grade page, not a policy list.
        ply_conut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(),MygradActivity.class));//跳到我的等级页面
            }
        });
        password_modify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), ModifyPasswordActivity.class));//密码修改Activity
            }
        });
        own_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MyDataAcitivty.class);//个人资料Activity
                startActivity(intent);
            }
        });
        phone_change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ChangePhoneActivity.class);//更换手机号Activity
                startActivity(intent);
            }
        });
    }


    private void initData() {
        SharedPreferences preferences = SharePreferenceUtil.getUserPreference(getActivity());
        telNo = preferences.getString("telNo","");

        // Looks up the locally stored user whose telNo matches the saved one; with no match, the
        // views keep their layout defaults.
        List<User> users = DataSupport.where("telNo = ?",preferences.getString("telNo","")).find(User.class);
        if(users!=null && users.size()>0){
            // If duplicate rows share the number, only the first one returned is used.
            User user = users.get(0);
            // The relative head path is prefixed with the server base; if loading fails, Glide
            // shows my_data_icon. centerCrop fills the circular view without stretching.
            Glide.with(getActivity()).load("http://203.0.113.10:10087"+user.getHeadUrl()).error(R.drawable.my_data_icon)
                    .centerCrop().into(pic);
            name.setText(user.getMyName());
            phoneNumber.setText(user.getTelNo());
            desc.setText(user.getMyInstroduction());
            // The short signature line and the longer introduction both show the same
            // myInstroduction value.
            desc_detail.setText(user.getMyInstroduction());
            // Counts are put into fixed text; for example, a custCount of 12 displays as
            // "客户数量12位".
            customer_count.setText("客户数量"+user.getCustCount()+"位");
            ply_conut.setText("保单数量"+user.getPolicyCount()+"件");
        }
    }


    /**
     * 功能描述: 获取个人信息
     */
    private void getMyData() {

        MyDataRequestVO requestVO = new MyDataRequestVO();
        requestVO.setTelNo(telNo);

        RequestMsg msg = new RequestMsg(getActivity());
        msg.setData(requestVO);
        Gson gson = new Gson();
        String request = gson.toJson(msg);

        String url = "http://203.0.113.10:10087/pic-yr/sales/claimDataController.do?method=esData&esType=selfInfoSearch";
        RequestParams params = HttpClientUtil.getHttpRequestParam(url,request);
        Log.i("获取人资料请求参数为:","-------------------------------------------\n"+request);
        x.http().post(params, new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String result) {
                return false;
            }

            @Override
            public void onSuccess(String result) {
                Log.i("获取个人资料返回参数为:","--------------------------------------------");
                MyDataResponseVO responseVO = new Gson().fromJson(result,MyDataResponseVO.class);
                // On success the response user overwrites the locally painted values. The response
                // is not saved to LitePal here, so the next initData still shows the older local
                // row first.
                if(responseVO.getSuccess()){
                    User responseUser = responseVO.getObj();
                    // Uses the same base-address prefix and fallback image as initData, so both
                    // sources render the avatar the same way.
                    Glide.with(getActivity()).load("http://203.0.113.10:10087"+responseUser.getHeadUrl()).error(R.drawable.my_data_icon)
                            .centerCrop().into(pic);
                    name.setText(responseUser.getMyName());
                    phoneNumber.setText(responseUser.getTelNo());
                    desc.setText(responseUser.getMyInstroduction());
                    desc_detail.setText(responseUser.getMyInstroduction());
                    customer_count.setText("客户数量"+responseUser.getCustCount()+"位");
                    ply_conut.setText("保单数量"+responseUser.getPolicyCount()+"件");

                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Errors, cancellations and a false success flag all leave the locally loaded
                // values on screen; only errors and cancellations are logged.
                Log.i("获取个人资料请求错误为:","--------------------------------------------\n"+ex.getMessage());
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                Log.i("获取个人资料请求取消为:","--------------------------------------------\n"+cex.getMessage());
            }

            @Override
            public void onFinished() {
            }
        });
    }


    /**
     * 功能描述:  调整图片亮度
     */
    private void changeLight(ImageView imageView, int brightness) {
        ColorMatrix cMatrix = new ColorMatrix();
        // A 4x5 row-major color matrix that keeps R, G, B and alpha as they are and adds
        // brightness to each color channel's offset. With brightness 30, a red value of 100
        // becomes 130; results are clamped to 0–255, and alpha is unchanged.
        cMatrix.set(new float[] { 1, 0, 0, 0, brightness, 0, 1, 0, 0,
                brightness, 0, 0, 1, 0, brightness, 0, 0, 0, 1, 0 });
        imageView.setColorFilter(new ColorMatrixColorFilter(cMatrix));
    }

    @Override
    public void onResume() {
        super.onResume();
        // initData runs first so that telNo is current before getMyData sends it, and so cached
        // values show while the request is in flight.
        initData();
        // Runs on every resume, so returning from the edit-profile or change-phone pages refreshes
        // the header from the server.
        getMyData();//获取个人信息
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
