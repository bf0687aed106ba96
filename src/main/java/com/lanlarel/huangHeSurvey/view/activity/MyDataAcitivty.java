/*
 * Shows and edits the user's profile. initData fills the form from the first locally stored User
 * row, then getMyData fetches the server copy and replaces the local row with it, without
 * refreshing the form. Picking an avatar opens ImageSelectorActivity, and onActivityResult keeps
 * the chosen path in imageUri. submitData copies the form into the loaded User, attaches Base64
 * avatar data (either the new image or the copy cached in preferences), posts it, and on success
 * rewrites the local row and closes. Sex is coded as "1" for male, "2" for female and "3" when
 * neither is checked.
 */
package com.lanlarel.huangHeSurvey.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.bumptech.glide.Glide;
import com.lanlarel.huangHeSurvey.R;
import com.lanlarel.huangHeSurvey.util.Base64Utils;
import com.lanlarel.huangHeSurvey.util.HttpClientUtil;
import com.lanlarel.huangHeSurvey.util.MightypleUtil;
import com.lanlarel.huangHeSurvey.util.SharePreferenceUtil;
import com.lanlarel.huangHeSurvey.util.TextUtils;
import com.lanlarel.huangHeSurvey.util.ToastUtil;
import com.lanlarel.huangHeSurvey.view.component.HeadViewHelp;
import com.lanlarel.huangHeSurvey.view.component.MyProgressDialog;
import com.lanlarel.huangHeSurvey.vo.entity.PhoneInfo;
import com.lanlarel.huangHeSurvey.vo.entity.User;
import com.lanlarel.huangHeSurvey.vo.request.MyDataRequestVO;
import com.lanlarel.huangHeSurvey.vo.request.RequestMsg;
import com.lanlarel.huangHeSurvey.vo.request.SubmitMyDataRequestVO;
import com.lanlarel.huangHeSurvey.vo.response.MyDataResponseVO;
import com.lanlarel.huangHeSurvey.vo.response.SubmitMyDataResponseVO;
import com.lanlarel.utils.StringUtils;
import com.google.gson.Gson;
import com.yongchun.library.view.ImageSelectorActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.litepal.crud.DataSupport;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 编辑个人资料
 */

public class MyDataAcitivty extends Activity {
    @ViewInject(R.id.my_data_icon_select)
    private LinearLayout icon_select;
    @ViewInject(R.id.my_data_submit)
    private Button submit;
    @ViewInject(R.id.my_data_gender_female)
    private RadioButton female;
    @ViewInject(R.id.my_data_gender_male)
    private RadioButton male;
    @ViewInject(R.id.my_data_name)
    private EditText name;
    @ViewInject(R.id.my_data_desc)
    private EditText desc;
    @ViewInject(R.id.my_data_icon)
    private CircleImageView icon;
    /**
     * Path of the first image returned by the selector; it stays null until one is picked, and
     * then submitData falls back to the avatar cached in preferences.
     */
    private String imageUri;
    /**
     * Created only in submitData and stopped in that request's onFinished; getMyData shows no
     * dialog.
     */
    private MyProgressDialog dialog;
    /**
     * The row loaded in initData. submitData edits and sends this same object, so fields not on
     * the form keep their stored values.
     */
    private User user;
    /**
     * Phone number from user preferences, sent in PhoneInfo and written into every saved User row.
     */
    private String telNo;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_data_activity);
        // Must run before initView, which uses the injected views.
        x.view().inject(this);
        initView();
        initData();
    }

    private HeadViewHelp headViewHelp;

    private void initView() {
        headViewHelp = new HeadViewHelp(this).setTitleText("个人资料").setLeft(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        icon_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selector's result comes back through onActivityResult as the "outputList"
                // extra.
                ImageSelectorActivity.start(MyDataAcitivty.this, 1, 2, true, true, true);
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitData();
            }
        });

        TextUtils.setEditTextOnlyForWordAndChar(name);

        TextUtils.setEditTextNoEngChar(desc);
    }

    private void initData() {
        telNo = SharePreferenceUtil.getUserPreference(this).getString("telNo", "");
        // Requires a User row to exist already: getHeadUrl() is called on the result directly.
        user = DataSupport.findFirst(User.class);
        if (!StringUtils.isEmpty(user.getHeadUrl())) {
            // The stored head URL is relative and is appended to the server host; if loading
            // fails, the default avatar drawable is shown.
            Glide.with(this).load("http://203.0.113.10:10087" + user.getHeadUrl()).error(R.drawable.my_data_icon).centerCrop().into(icon);
        }
        name.setText(user.getMyName());
        desc.setText(user.getMyInstroduction());
        // Only "1" and "2" check a button; any other code, such as "3", leaves both unchecked.
        if (!StringUtils.isEmpty(user.getSex())) {
            if (user.getSex().equals("1")) {
                male.setChecked(true);
            } else if (user.getSex().equals("2")) {
                female.setChecked(true);
            }
        }
        // Runs after the form is filled from local data. The reply only updates the database, so
        // fresh server values show the next time the screen opens.
        getMyData();
    }

    /**
     * 获取个人资料
     */
    private void getMyData() {
        MyDataRequestVO data = new MyDataRequestVO();
        data.setTelNo(telNo);
        PhoneInfo phoneInfo = new PhoneInfo();
        phoneInfo.setPhoneType("2");
        phoneInfo.setTelNo(telNo);
        phoneInfo.setDeviceId(MightypleUtil.getDeviceId(MyDataAcitivty.this));
        RequestMsg msg = new RequestMsg(this);
        msg.setData(data);
        msg.setPhoneInfo(phoneInfo);
        String json = new Gson().toJson(msg);
        RequestParams params = HttpClientUtil.getHttpRequestParam("http://203.0.113.10:10087/estar-pic-yr/sales/claimDataController.do?method=esData&esType=selfInfoSearch", json);
        Log.i("获取人资料请求参数为:", "-------------------------------------------\n" + json);
        x.http().post(params, new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String result) {
                return false;
            }

            @Override
            public void onSuccess(String result) {
                Log.i("获取个人资料返回参数为:", "--------------------------------------------");
                MyDataResponseVO responseVO = new Gson().fromJson(result, MyDataResponseVO.class);
                if (responseVO.getSuccess()) {
                    // Deletes all rows before saving, so a single User row remains, which the
                    // findFirst call in initData relies on.
                    DataSupport.deleteAll(User.class);
                    User user = responseVO.getObj();
                    // Copies the reply into a new row field by field; telNo comes from preferences
                    // rather than the reply, and avatar image data is not copied.
                    User save_user = new User();
                    save_user.setMgrId(user.getMgrId());
                    save_user.setUserName(user.getUserName());
                    save_user.setMyName(user.getMyName());
                    save_user.setSex(user.getSex());
                    save_user.setCreditType(user.getCreditType());
                    save_user.setCreditNo(user.getCreditNo());
                    save_user.setTelNo(telNo);
                    save_user.setAddress(user.getAddress());
                    save_user.setEmail(user.getEmail());
                    save_user.setHeadUrl(user.getHeadUrl());
                    save_user.setMyInstroduction(user.getMyInstroduction());
                    save_user.setMySign(user.getMySign());
                    save_user.setCustCount(user.getCustCount());
                    save_user.setPolicyCount(user.getPolicyCount());
                    save_user.setUsertoken(user.getUsertoken());
                    save_user.save();
                } else {
                    ToastUtil.showShortToast(MyDataAcitivty.this, responseVO.getMsg());
                }
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                Log.i("获取个人资料请求错误为:", "--------------------------------------------\n" + throwable.getMessage());
            }

            @Override
            public void onCancelled(CancelledException e) {
                Log.i("获取个人资料请求取消为:", "--------------------------------------------\n" + e.getMessage());
            }

            @Override
            public void onFinished() {

            }
        });

    }

    /**
     * 提交数据
     */
    private void submitData() {
        dialog = new MyProgressDialog(this, "正在提交个人资料...");
        // Empty name or description leaves the previous value in place, so these fields cannot be
        // cleared from here.
        if (!StringUtils.isEmpty(name.getText().toString())) {
            user.setMyName(name.getText().toString());
        }
        if (!StringUtils.isEmpty(desc.getText().toString())) {
            user.setMyInstroduction(desc.getText().toString());
        }
        if (male.isChecked()) {
            user.setSex("1");
        }
        // Runs after the male check, so female wins if both buttons were ever checked; when
        // neither is checked the code becomes "3".
        if (female.isChecked()) {
            user.setSex("2");
        }
        if (!male.isChecked() && !female.isChecked()) {
            user.setSex("3");
        }
        if (!StringUtils.isEmpty(imageUri)) {
            String headImg = null;
            try {
                // On a read or encoding failure the trace is printed, headImg stays null and no
                // image data is attached.
                headImg = Base64Utils.ConvertBase64(imageUri);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (headImg != null) {
                //由于UTF8转URL时会把+号认为是空格转换错误，于是提前把+号过滤掉
                String headImgData = headImg.replace("+", "%2B");
                // Cached in preferences so that later submits without a new pick send the same
                // image again.
                SharedPreferences.Editor editor = SharePreferenceUtil.getUserPreference(this).edit();
                editor.putString("headImg", headImgData);
                editor.commit();
                user.setHeadImgData(headImgData);
            }
        } else {
           // No new pick: reuse the cached image, if any; with none cached, the User carries
           // whatever image data it already had.
           String  headImg = SharePreferenceUtil.getUserPreference(this).getString("headImg", "");
            if (!StringUtils.isEmpty(headImg))
            user.setHeadImgData(headImg);
        }
        SubmitMyDataRequestVO vo = new SubmitMyDataRequestVO();
        vo.setData(user);
        RequestMsg msg = new RequestMsg(MyDataAcitivty.this);
        // The request body carries the edited User itself; phone details go in PhoneInfo, as in
        // getMyData.
        msg.setData(user);
        PhoneInfo phoneInfo = new PhoneInfo();
        phoneInfo.setPhoneType("2");
        phoneInfo.setTelNo(telNo);
        phoneInfo.setDeviceId(MightypleUtil.getDeviceId(MyDataAcitivty.this));
        msg.setPhoneInfo(phoneInfo);
        String json = new Gson().toJson(msg);
        RequestParams params = HttpClientUtil.getHttpRequestParam("http://203.0.113.10:10087/estar-pic-yr/sales/imageDataController.do?method=esData&esType=selfInfoSubmit", json);
        // Only a separator is logged, not the body with the image data.
        Log.i("更新个人资料请求参数为:", "-------------------------------------------");
        x.http().post(params, new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String result) {
                return false;
            }

            @Override
            public void onSuccess(String result) {
                Log.i("更新个人资料返回参数为:", "--------------------------------------------\n" + result);
                SubmitMyDataResponseVO responseVO = new Gson().fromJson(result, SubmitMyDataResponseVO.class);
                if (responseVO.getSuccess()) {
                    // Same single-row replacement as in getMyData, but built from this.user, which
                    // now holds the submitted edits.
                    DataSupport.deleteAll(User.class);
                    User save_user = new User();
                    save_user.setMgrId(user.getMgrId());
                    save_user.setUserName(user.getUserName());
                    save_user.setMyName(user.getMyName());
                    save_user.setSex(user.getSex());
                    save_user.setCreditType(user.getCreditType());
                    save_user.setCreditNo(user.getCreditNo());
                    save_user.setTelNo(telNo);
                    save_user.setAddress(user.getAddress());
                    save_user.setEmail(user.getEmail());
                    save_user.setHeadUrl(user.getHeadUrl());
                    save_user.setMyInstroduction(user.getMyInstroduction());
                    save_user.setMySign(user.getMySign());
                    save_user.setCustCount(user.getCustCount());
                    save_user.setPolicyCount(user.getPolicyCount());
                    save_user.setUsertoken(user.getUsertoken());
                    save_user.save();

                    ToastUtil.showShortToast(MyDataAcitivty.this, responseVO.getMsg());
                    // The screen closes only on success, so after a failure the form stays open
                    // for another try.
                    finish();
                } else {
                    ToastUtil.showShortToast(MyDataAcitivty.this, responseVO.getMsg());
                }
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                Log.i("更新个人资料请求错误为:", "--------------------------------------------\n" + throwable.getMessage());
                ToastUtil.showShortToast(MyDataAcitivty.this, throwable.getLocalizedMessage());
            }

            @Override
            public void onCancelled(CancelledException e) {
                Log.i("更新个人资料请求取消为:", "--------------------------------------------\n" + e.getMessage());
            }

            @Override
            public void onFinished() {
                // Runs on success, error or cancel, so the progress dialog is always dismissed.
                dialog.stopDialog();
            }
        });


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as a cancelled pick, keeps the previous imageUri and preview.
        if (resultCode == RESULT_OK) {
            List<String> pathList = data.getStringArrayListExtra("outputList");
            // Only the first path is used. The preview shows at once, but the image is uploaded
            // only when submitData runs.
            if (pathList != null && pathList.size() > 0) {
                imageUri = pathList.get(0);
                Glide.with(this).load(pathList.get(0)).into(icon);
            }
        }
    }
}
