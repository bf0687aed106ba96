/*
 * Lets a signed-in user move their account to a new phone number in two network steps. The
 * get-code button checks the old number and calls getCheckCode, which posts that number so the
 * server can send a verification code. The submit button checks both numbers and calls
 * changePhone, which posts the old number, the new number and the typed code. Each request wraps a
 * request VO in RequestMsg, serialises it with Gson and sends it by xUtils POST, then reads the
 * reply as a success flag plus a message. After a successful change, the new number is written to
 * the user preference under "telNo", the same key ClientAddActivity reads as the salesperson
 * number.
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

import com.lanlarel.huangHeSurvey.R;
import com.lanlarel.huangHeSurvey.util.ActivityManagerUtils;
import com.lanlarel.huangHeSurvey.util.HttpClientUtil;
import com.lanlarel.huangHeSurvey.util.SharePreferenceUtil;
import com.lanlarel.huangHeSurvey.util.TextUtils;
import com.lanlarel.huangHeSurvey.util.ToastUtil;
import com.lanlarel.huangHeSurvey.view.component.HeadViewHelp;
import com.lanlarel.huangHeSurvey.view.component.MyProgressDialog;
import com.lanlarel.huangHeSurvey.vo.request.ChangePhoneRequestVO;
import com.lanlarel.huangHeSurvey.vo.request.CheckCodeRequestVO;
import com.lanlarel.huangHeSurvey.vo.request.RequestMsg;
import com.lanlarel.huangHeSurvey.vo.response.ChangePhoneResponseVO;
import com.lanlarel.huangHeSurvey.vo.response.CheckCodeResponseVO;
import com.lanlarel.utils.StringUtils;
import com.google.gson.Gson;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ChangePhoneActivity extends Activity {
    private HeadViewHelp headViewHelp;   // 头部帮助类
    @ViewInject(R.id.change_phone_old_phone)
    private EditText    oldPhone;
    @ViewInject(R.id.change_phone_new_phone)
    private EditText    newPhone;
    @ViewInject(R.id.change_phone_check_code)
    private EditText    checkCode;
    @ViewInject(R.id.change_phone_get_check)
    private Button      getCheck;
    @ViewInject(R.id.change_phone_submit)
    private Button      submit;
    /**
     * Created anew by each getCheckCode call and stopped in that request's onFinished; changePhone
     * does not use it.
     */
    private MyProgressDialog dialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_phone_activity);
        // Injection must run before initView, because initView attaches listeners to the
        // @ViewInject fields, which stay null until this call fills them.
        x.view().inject(this);
        initView();
        // initData has an empty body, so all setup happens in initView.
        initData();
    }
    private void initView(){
        headViewHelp = new HeadViewHelp(this).setTitleText("修改绑定手机号").setLeft(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        //只能输入数字
        TextUtils.setEditTextOnlyForNumber(oldPhone);
        TextUtils.setEditTextOnlyForNumber(newPhone);
        TextUtils.setEditTextOnlyForNumber(checkCode);

        getCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String oldPhoneNum = oldPhone.getText().toString();
                // Only emptiness and a minimum length of 11 are checked here, so a 10-digit entry
                // such as 1380013800 is rejected. The isChinaPhoneLegal format test is applied
                // only on submit.
                if (StringUtils.isEmpty(oldPhoneNum) || oldPhoneNum.length() < 11) {
                    ToastUtil.showShortToast(ChangePhoneActivity.this,"原手机号输入有误");
                    return;
                }
                getCheckCode();
            }
        });
        //修改提交
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String oldPhoneNum = oldPhone.getText().toString();
                String newPhoneNum = newPhone.getText().toString();
                String checkCodeValue = checkCode.getText().toString();
                // Each number passes two gates in order. The length test rejects short input
                // first, then isChinaPhoneLegal judges the format. Either failure shows the same
                // toast and returns before any request is sent.
                if (StringUtils.isEmpty(oldPhoneNum) || oldPhoneNum.length() < 11) {
                    ToastUtil.showShortToast(ChangePhoneActivity.this,"原手机号输入有误");
                    return;
                }
                if (!TextUtils.isChinaPhoneLegal(oldPhoneNum)) {
                    ToastUtil.showShortToast(ChangePhoneActivity.this,"原手机号输入有误");
                    return;
                }
                if (StringUtils.isEmpty(newPhoneNum) || newPhoneNum.length() < 11) {
                    ToastUtil.showShortToast(ChangePhoneActivity.this,"新手机号输入有误");
                    return;
                }
                if (!TextUtils.isChinaPhoneLegal(newPhoneNum)) {
                    ToastUtil.showShortToast(ChangePhoneActivity.this,"新手机号输入有误");
                    return;
                }
                // changePhone reads all three fields again itself instead of taking the locals
                // read above.
                changePhone();
            }
        });
    }
    private void initData(){}
    private void getCheckCode(){
        // Shown for the duration of the code request and closed in onFinished.
        dialog = new MyProgressDialog(ChangePhoneActivity.this,"修改中...");
        String phoneN = oldPhone.getText().toString();
        // 请求数据
        CheckCodeRequestVO requestVO = new CheckCodeRequestVO();
        requestVO.setTelNo(phoneN);
        //封装为请求参数
        RequestMsg msg = new RequestMsg(ChangePhoneActivity.this);
        msg.setData(requestVO);
        String json = new Gson().toJson(msg);
        //创建请求
        RequestParams params = HttpClientUtil.getHttpRequestParam("http://203.0.113.10:10087/survey-pic/sales/claimDataController.do?method=esData&esType=userBind",json);
        Log.i("验证码请求参数为:","-------------------------------------------\n" + json.toString());
        // 发送请求
        x.http().post(params, new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String result) {
                // Returning false tells xUtils not to use a cached reply, so the network reply is
                // used.
                return false;
            }
            @Override
            public void onSuccess(String result) {
                Log.i("验证码返回参数为:","--------------------------------------------\n" + result);
                CheckCodeResponseVO responseVO = new Gson().fromJson(result,CheckCodeResponseVO.class);
                // Both branches show the server's message, so the user sees a toast with the
                // server's text whether the code was sent or refused.
                if (responseVO.getSuccess()) {
                    ToastUtil.showShortToast(ChangePhoneActivity.this,responseVO.getMsg());
                }else {
                    ToastUtil.showShortToast(ChangePhoneActivity.this,responseVO.getMsg());
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("验证码错误参数为:","--------------------------------------------\n" + ex.getMessage()+"\n"+ex.getCause());
                // Network failures, and exceptions reported through this callback, show the
                // exception's localized message as a toast.
                ToastUtil.showShortToast(ChangePhoneActivity.this,ex.getLocalizedMessage());
            }
            @Override
            public void onCancelled(CancelledException cex) {
                Log.i("验证码取消参数为:","--------------------------------------------\n" + cex.getMessage()+"\n"+cex.getCause());
            }
            @Override
            public void onFinished() {
                // xUtils calls this after success, error or cancel, so the dialog built at the
                // start of getCheckCode is closed in each of those cases.
                dialog.stopDialog();
            }
        });
    }

    //修改手机号
    private void changePhone () {
        String oldPhoneValue = oldPhone.getText().toString();
        String newPhoneValue = newPhone.getText().toString();
        String validaCode = checkCode.getText().toString();
        // 请求数据
        ChangePhoneRequestVO requestVO = new ChangePhoneRequestVO();
        requestVO.setTelNo(oldPhoneValue);
        requestVO.setTelNoNew(newPhoneValue);
        requestVO.setValidaCode(validaCode);
        //封装为请求参数
        RequestMsg msg = new RequestMsg(ChangePhoneActivity.this);
        msg.setData(requestVO);
        String json = new Gson().toJson(msg);
        //创建请求
        RequestParams params = HttpClientUtil.getHttpRequestParam("http://203.0.113.10:10087/survey-pic/sales/claimDataController.do?method=esData&esType=updateTelNo",json);
        Log.i("手机号改绑请求参数为:","-------------------------------------------\n" + json.toString());
        // 发送请求
        x.http().post(params, new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String result) {
                return false;
            }
            @Override
            public void onSuccess(String result) {
                Log.i("手机号改绑返回参数为:","--------------------------------------------\n" + result);
                ChangePhoneResponseVO responseVO = new Gson().fromJson(result,ChangePhoneResponseVO.class);
                if (responseVO.getSuccess()) {
                    ToastUtil.showShortToast(ChangePhoneActivity.this,responseVO.getMsg());
                    //修改本地缓存
                    SharedPreferences.Editor userEditor = SharePreferenceUtil.getUserPreference(ChangePhoneActivity.this).edit();
                    userEditor.putString("telNo",newPhone.getText().toString());
                    userEditor.commit();
                    // On success the user is sent to LoginActivity. This screen then finishes, and
                    // ActivityManagerUtils is asked to finish MainActitivty by class.
                    startActivity(new Intent(ChangePhoneActivity.this,LoginActivity.class));
                    ChangePhoneActivity.this.finish();
                    ActivityManagerUtils.getInstance().finishActivityclass(MainActitivty.class);
                }else {
                    // On refusal nothing local changes, and the user stays on this screen to try
                    // again.
                    ToastUtil.showShortToast(ChangePhoneActivity.this,responseVO.getMsg());
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("手机号改绑错误参数为:","--------------------------------------------\n" + ex.getMessage()+"\n"+ex.getCause());
                ToastUtil.showShortToast(ChangePhoneActivity.this,ex.getLocalizedMessage());
            }
            @Override
            public void onCancelled(CancelledException cex) {
                Log.i("手机号改绑取消参数为:","--------------------------------------------\n" + cex.getMessage()+"\n"+cex.getCause());
            }
            @Override
            public void onFinished() {
            }
        });

    }

}
