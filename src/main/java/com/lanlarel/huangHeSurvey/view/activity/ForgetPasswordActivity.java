/*
 * Password change screen: the user enters the current password, a new one and its confirmation,
 * and submit runs a chain of local checks before anything is sent. Only when every check passes
 * does modify() MD5-hash both passwords through HttpClientUtil, wrap them in a RequestMsg,
 * serialise it to JSON with Gson and post it with xUtils. The server's reply decides the outcome:
 * on success the stored password in the user preferences is blanked and the screen closes,
 * otherwise the server message is shown and the form stays open.
 */
package com.lanlarel.huangHeSurvey.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lanlarel.huangHeSurvey.R;
import com.lanlarel.huangHeSurvey.util.HttpClientUtil;
import com.lanlarel.huangHeSurvey.util.PwdCheckUtil;
import com.lanlarel.huangHeSurvey.util.SharePreferenceUtil;
import com.lanlarel.huangHeSurvey.util.ToastUtil;
import com.lanlarel.huangHeSurvey.view.component.HeadViewHelp;
import com.lanlarel.huangHeSurvey.vo.request.ModifyPasswdRequestVO;
import com.lanlarel.huangHeSurvey.vo.request.RequestMsg;
import com.lanlarel.huangHeSurvey.vo.response.ModifyPasswdResponseVO;
import com.lanlarel.utils.StringUtils;
import com.google.gson.Gson;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ForgetPasswordActivity extends Activity {
    @ViewInject(R.id.modify_password_old)
    private EditText old_pass;

    @ViewInject(R.id.modify_password_new)
    private EditText new_pass;

    @ViewInject(R.id.modify_password_confirm)
    private EditText confirm_pass;

    @ViewInject(R.id.modify_password_submit)
    private Button submit_pass;

    private HeadViewHelp headViewHelp;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forget_password_activity);
        // Must run after setContentView and before initView, since the listeners registered there
        // read the injected EditText and Button fields.
        x.view().inject(this);
        initView();
        initData();
    }
    private void initView(){
        headViewHelp = new HeadViewHelp(this)
                .setTitleText("忘记密码")
        .setLeft(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        submit_pass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String old = old_pass.getText().toString();
                String newPass = new_pass.getText().toString();
                String confirm = confirm_pass.getText().toString();
                // Checks run in order and only the first failure is reported; e.g. old "x" with
                // new "abc12" stops at the length rule (5 < 6) without reaching the letter-digit
                // or confirmation checks.
                if (StringUtils.isEmpty(old)){
                    ToastUtil.showShortToast(ForgetPasswordActivity.this ,"请输入原密码");
                } else if (StringUtils.isEmpty(newPass)||newPass.length()<6){
                    ToastUtil.showShortToast(ForgetPasswordActivity.this ,"密码不能少于6位");
                } else if (!PwdCheckUtil.isLetterDigit(newPass)){
                    ToastUtil.showShortToast(ForgetPasswordActivity.this , "密码由数据和字母组合而成");
                } else if (StringUtils.isEmpty(confirm)){
                    ToastUtil.showShortToast(ForgetPasswordActivity.this ,"请确认新密码");
                } else if (!newPass.equals(confirm)){
                    ToastUtil.showShortToast(ForgetPasswordActivity.this ,"两次输入密码不一致");
                }else {
                    // Reached only when all five checks pass; modify() re-reads the fields itself
                    // instead of receiving these strings.
                    modify();
                }

            }
        });
    }
    private void initData(){}

    private void modify(){
        String oldPass = old_pass.getText().toString();
        String newPass = new_pass.getText().toString();
        ModifyPasswdRequestVO requestVO = new ModifyPasswdRequestVO();
        // The request carries the MD5 digests of both passwords rather than the typed text.
        requestVO.setNewPwd(HttpClientUtil.md5(newPass));
        requestVO.setOldPwd(HttpClientUtil.md5(oldPass));
        RequestMsg msg  = new RequestMsg(ForgetPasswordActivity.this);
        msg.setData(requestVO);
        String requestJson  = new Gson().toJson(msg);
        RequestParams params = HttpClientUtil.getHttpRequestParam("http://203.0.113.10:10087/estar-pic-yr/sales/claimDataController.do?method=esData&esType=updatePwd" , requestJson);
        x.http().post(params, new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String result) {
                // Returning false tells xUtils not to use a cached copy, so the result handled in
                // onSuccess comes from the network.
                return false;
            }

            @Override
            public void onSuccess(String result) {
                Log.i("修改密码返回参数为:","--------------------------------------------\n"+result);
                ModifyPasswdResponseVO responseVO = new Gson().fromJson(result ,ModifyPasswdResponseVO.class);

                // The success flag only decides whether the screen closes; the server's message is
                // toasted in both branches.
                if (responseVO.getSuccess()){
                    ToastUtil.showShortToast(ForgetPasswordActivity.this , responseVO.getMsg());
                    //清除保存的旧密码
                    SharePreferenceUtil.getUserPreference(ForgetPasswordActivity.this).edit().putString("passwd", "").commit();
                    finish();
                } else {
                    ToastUtil.showShortToast(ForgetPasswordActivity.this , responseVO.getMsg());
                }
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                Log.i("修改密码请求错误为:","--------------------------------------------\n"+throwable.getMessage());
                // Failures reaching this callback are shown with the throwable's localized
                // message, and the form stays open for another attempt.
                ToastUtil.showShortToast(ForgetPasswordActivity.this , throwable.getLocalizedMessage());
            }

            @Override
            public void onCancelled(CancelledException e) {
                // Cancellation is only logged; the user sees no toast.
                Log.i("修改密码请求取消为:","--------------------------------------------\n"+e.getMessage());
            }

            @Override
            public void onFinished() {

            }
        });
    }
}
