/*
 * Lets the signed-in user change their password. The submit button runs the field checks in a
 * fixed order and shows one toast for the first check that fails; only when all pass does it call
 * modify(). modify() sends the phone number that initData loaded from user preferences, plus MD5
 * digests of the old and new passwords, as a JSON POST through xUtils. On success it blanks the
 * saved password, opens the login screen and closes both this screen and the main screen. onCreate
 * must inject the views before initView, because initView uses the injected fields at once.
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
import com.lanlarel.huangHeSurvey.util.PwdCheckUtil;
import com.lanlarel.huangHeSurvey.util.SharePreferenceUtil;
import com.lanlarel.huangHeSurvey.util.TextUtils;
import com.lanlarel.huangHeSurvey.util.ToastUtil;
import com.lanlarel.huangHeSurvey.view.component.HeadViewHelp;
import com.lanlarel.huangHeSurvey.view.component.MyProgressDialog;
import com.lanlarel.huangHeSurvey.vo.request.ModifyPasswdRequestVO;
import com.lanlarel.huangHeSurvey.vo.request.RequestMsg;
import com.lanlarel.huangHeSurvey.vo.response.ModifyPasswdResponseVO;
import com.lanlarel.utils.StringUtils;
import com.google.gson.Gson;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 修改密码
 */

public class ModifyPasswordActivity extends Activity {
    /**
     * Created anew on every modify() call and stopped in onFinished, so it only exists after a
     * submit has started.
     */
    private MyProgressDialog dialog;
    @ViewInject(R.id.modify_password_old)
    private EditText old_pass;
    @ViewInject(R.id.modify_password_new)
    private EditText new_pass;
    @ViewInject(R.id.modify_password_confirm)
    private EditText confirm_pass;
    @ViewInject(R.id.modify_password_submit)
    private Button submit_pass;
    private HeadViewHelp headViewHelp;
    /**
     * Phone number loaded by initData from user preferences; it is an empty string when none is
     * stored, and that empty value is still sent.
     */
    private String telNo;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modify_password_activity);
        // Must run before initView: the @ViewInject fields stay null until injection fills them.
        x.view().inject(this);
        initView();
        initData();
    }

    private void initView() {
        headViewHelp = new HeadViewHelp(this).setTitleText("修改密码").setLeft(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextUtils.setEditTextOnlyForNumberAndChar(old_pass);
        TextUtils.setEditTextOnlyForNumberAndChar(new_pass);
        TextUtils.setEditTextOnlyForNumberAndChar(confirm_pass);
        submit_pass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String old_passStr = old_pass.getText().toString();
                String new_passStr = new_pass.getText().toString();
                String confirm_passStr = confirm_pass.getText().toString();
                // The checks stop at the first failure. For example, old "abc" with new "12345"
                // fails on length, so the letter-digit and confirm checks are never reached.
                if (StringUtils.isEmpty(old_passStr)) {
                    ToastUtil.showShortToast(ModifyPasswordActivity.this, "请输入原密码");
                } else {
                    // Empty input is caught by the same branch as short input; a value of exactly
                    // 6 characters passes.
                    if (StringUtils.isEmpty(new_passStr) || new_passStr.length() < 6) {
                        ToastUtil.showShortToast(ModifyPasswordActivity.this, "密码不能少于6位");
                    } else {
                        if (!PwdCheckUtil.isLetterDigit(new_passStr)) {
                            ToastUtil.showShortToast(ModifyPasswordActivity.this, "密码由数据和字母组合而成");
                        } else {
                            if (StringUtils.isEmpty(confirm_passStr)) {
                                ToastUtil.showShortToast(ModifyPasswordActivity.this, "请确认新密码");
                            } else {
                                // Exact, case-sensitive match; "Abc123" and "abc123" count as
                                // different.
                                if (!new_passStr.equals(confirm_passStr)) {
                                    ToastUtil.showShortToast(ModifyPasswordActivity.this, "两次输入密码不一致");
                                } else {
                                    modify();
                                }

                            }
                        }
                    }
                }
            }
        });
    }

    private void initData() {
        telNo = SharePreferenceUtil.getUserPreference(this).getString("telNo", "");
    }

    /**
     * 修改数据
     */
    private void modify() {
        dialog = new MyProgressDialog(this, "修改中...");
        // Reads the fields again instead of taking values from the click handler; the values are
        // the same because modify() runs right after validation, on the same thread.
        String old_passStr = old_pass.getText().toString();
        String new_passStr = new_pass.getText().toString();
        ModifyPasswdRequestVO vo = new ModifyPasswdRequestVO();
        vo.setTelNo(telNo);
        // Only the MD5 digests go into the request body, never the typed text.
        vo.setNewPwd(HttpClientUtil.md5(new_passStr));
        vo.setOldPwd(HttpClientUtil.md5(old_passStr));
        RequestMsg msg = new RequestMsg(this);
        msg.setData(vo);
        String json = new Gson().toJson(msg);
        RequestParams requestParams = HttpClientUtil.getHttpRequestParam("http://203.0.113.10:10087/estar-pic-yr/sales/claimDataController.do?method=esData&esType=updatePwd", json);
        // 请求体含密码摘要，不写入日志
        Log.i("修改密码请求参数为:", "-------------------------------------------\n");
        x.http().post(requestParams, new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String result) {
                // Returning false means no cached reply is used, so every result comes from the
                // network.
                return false;
            }

            @Override
            public void onSuccess(String result) {
                Log.i("修改密码返回参数为:", "--------------------------------------------\n" + result);
                ModifyPasswdResponseVO responseVO = new Gson().fromJson(result, ModifyPasswdResponseVO.class);
                // The server's success flag alone decides the outcome; its message is toasted in
                // both branches.
                if (responseVO.getSuccess()) {
                    ToastUtil.showShortToast(ModifyPasswordActivity.this, responseVO.getMsg());
                    SharedPreferences.Editor editor = SharePreferenceUtil.getUserPreference(ModifyPasswordActivity.this).edit();
                    // Blanks the stored "passwd" entry so the old password is no longer kept on
                    // the device.
                    editor.putString("passwd", "");
                    // commit() writes synchronously, so the preference is saved before the login
                    // screen starts.
                    editor.commit();
                    startActivity(new Intent(ModifyPasswordActivity.this,LoginActivity.class));
                    finish();
                    // Also asks ActivityManagerUtils to finish MainActitivty, so the login screen
                    // becomes the only way back in.
                    ActivityManagerUtils.getInstance().finishActivityclass(MainActitivty.class);
                } else {
                    ToastUtil.showShortToast(ModifyPasswordActivity.this, responseVO.getMsg());
                }

            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                Log.i("修改密码请求错误为:", "--------------------------------------------\n" + throwable.getMessage());
                // The user sees the raw exception message; the form keeps its input for a retry.
                ToastUtil.showShortToast(ModifyPasswordActivity.this, throwable.getLocalizedMessage());
            }

            @Override
            public void onCancelled(CancelledException e) {
                Log.i("修改密码请求取消为:", "--------------------------------------------\n" + e.getMessage());
            }

            @Override
            public void onFinished() {
                // Runs after success, error or cancel alike, so the dialog is always dismissed.
                dialog.stopDialog();
            }
        });
    }
}
