/*
 * Registers a user through a form, then signs the user in automatically and opens the main screen.
 * The get-code button calls getCheckCode, which posts the phone number. The submit button runs
 * local checks and then calls regist, which posts the bind request. When the server reports
 * success, loginAuto posts a login, stores the returned User and the credentials, asks for
 * LoginActivity to be finished, and starts MainActitivty. Each request wraps a request VO in a
 * RequestMsg, turns it into JSON with Gson and posts it through xUtils. regist and loginAuto both
 * read the EditText fields again, so the values sent are whatever the fields hold at call time.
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
import com.lanlarel.huangHeSurvey.util.ToastUtil;
import com.lanlarel.huangHeSurvey.view.component.HeadViewHelp;
import com.lanlarel.huangHeSurvey.view.component.MyProgressDialog;
import com.lanlarel.huangHeSurvey.vo.entity.User;
import com.lanlarel.huangHeSurvey.vo.request.CheckCodeRequestVO;
import com.lanlarel.huangHeSurvey.vo.request.LoginRequestVO;
import com.lanlarel.huangHeSurvey.vo.request.RegistRequestVO;
import com.lanlarel.huangHeSurvey.vo.request.RequestMsg;
import com.lanlarel.huangHeSurvey.vo.response.CheckCodeResponseVO;
import com.lanlarel.huangHeSurvey.vo.response.LoginResponseVO;
import com.lanlarel.huangHeSurvey.vo.response.RegistResponseVO;
import com.lanlarel.utils.StringUtils;
import com.google.gson.Gson;

import org.litepal.crud.DataSupport;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 *
 * 用户注册页面
 */
public class RegistActivity extends Activity {

    @ViewInject(R.id.regist_workNumber)
    private EditText workNumber;
    @ViewInject(R.id.regist_userName)
    private EditText userName;
    @ViewInject(R.id.regist_phoneNumber)
    private EditText phoneNumber;
    @ViewInject(R.id.regist_password)
    private EditText password;
    @ViewInject(R.id.regist_checkCode)
    private EditText checkCode;
    @ViewInject(R.id.regist_submit)
    private Button submit;
    @ViewInject(R.id.regist_getCode)
    private Button getCode;
    /**
     * Set up in initView; its left button only finishes this activity.
     */
    private HeadViewHelp headViewHelp;
    /**
     * Assigned anew on each loginAuto call so that the login callback's onFinished can stop it.
     */
    private MyProgressDialog dialog;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.registe_activity);
        // Injection needs the layout to be inflated first, and initView needs the injected views,
        // so these three calls must stay in this order.
        x.view().inject(this);
        initView();
    }

    private void initView(){
        // Any click on the header's left control closes the registration screen without sending
        // anything.
        headViewHelp = new HeadViewHelp(this).setTitleText("示例保险").setLeft(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        getCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String phone = phoneNumber.getText().toString();
                // The only phone rule is non-empty and at least 11 characters. For example
                // "1380000000" has 10 characters and gets the toast, while any 12-character text
                // passes. The content is not checked.
                if(!StringUtils.isEmpty(phone) && phone.length() >= 11){
                    getCheckCode();
                }else{
                    ToastUtil.showShortToast(RegistActivity.this,"请填写正确的手机号");
                }
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String workN = workNumber.getText().toString();
                String userN = userName.getText().toString();
                String phoneN = phoneNumber.getText().toString();
                String passN = password.getText().toString();
                String checkN = checkCode.getText().toString();
                // The checks run in a fixed order: work number, name, phone, password length,
                // password composition. Only the first one that fails shows its toast, and regist
                // is reached only when all of them pass.
                if(!StringUtils.isEmpty(workN)){
                    if(!StringUtils.isEmpty(userN)){

                        if(!StringUtils.isEmpty(phoneN) && phoneN.length() >= 11){

                            // A password of "abc12" (5 characters) stops here; "abc123" moves on
                            // to the composition check.
                            if(!StringUtils.isEmpty(passN) && passN.length() >= 6){

                                // Which characters are accepted is decided entirely by
                                // PwdCheckUtil.isLetterDigit.
                                if(PwdCheckUtil.isLetterDigit(passN)) {
                                    //输入正确，提交注册
                                    regist();
                                }else {
                                    ToastUtil.showShortToast(RegistActivity.this, "密码由数据和字母组合而成");
                                }
                            }else{
                                ToastUtil.showShortToast(RegistActivity.this,"密码不能少于6位");
                            }

                        }else{
                            ToastUtil.showShortToast(RegistActivity.this,"请填写正确的手机号");
                        }


                    }else{
                        ToastUtil.showShortToast(RegistActivity.this,"请填写您的姓名");
                    }
                }else{
                    ToastUtil.showShortToast(RegistActivity.this,"请填写销管工号");
                }
            }
        });

    }


    /****
     * 注册请求
     */
    private void regist(){
        // This dialog is local to the request and is stopped in this request's onFinished.
        final MyProgressDialog bindDialog = new MyProgressDialog(this,"绑定中...");
        // The values are read from the fields again, not passed in from the submit handler.
        String workN = workNumber.getText().toString();
        String userN = userName.getText().toString();
        String phoneN = phoneNumber.getText().toString();
        String passN = password.getText().toString();
        String checkN = checkCode.getText().toString();
        RegistRequestVO registVO = new RegistRequestVO();
        registVO.setEmployeeId(workN);
        registVO.setRealName(userN);
        registVO.setTelNo(phoneN);
        // Only the md5 form from HttpClientUtil goes into the request.
        registVO.setPasswd(HttpClientUtil.md5(passN));
        registVO.setValidaCode(checkN);
        // RequestMsg is built with this activity as context and carries the VO as its data. The
        // whole envelope is what Gson serializes.
        RequestMsg msg = new RequestMsg(this);
        msg.setData(registVO);
        Gson gson = new Gson();
        String json = gson.toJson(msg);
        // The JSON becomes the body of a post to the server's userBind service.
        RequestParams params = HttpClientUtil.getHttpRequestParam("http://203.0.113.10:10087/estar-pic-yr/sales/claimDataController.do?method=esData&esType=userBind",json);
        Log.i("注册请求参数为:","-------------------------------------------");
        x.http().post(params, new Callback.CacheCallback<String>() {

            @Override
            public boolean onCache(String result) {
                // Returning false means no cached copy is used, so the result comes from the
                // network response.
                return false;
            }

            @Override
            public void onSuccess(String result) {
                Log.i("注册返回参数为:","--------------------------------------------\n" + result);
                Gson gson2 = new Gson();
                // The reply is parsed as RegistResponseVO. Its success flag alone decides whether
                // automatic login follows.
                RegistResponseVO responseVO = gson2.fromJson(result,RegistResponseVO.class);
                if(responseVO.getSuccess()){
                    //注册成功，自动登录并跳转界面
                    ToastUtil.showShortToast(RegistActivity.this,responseVO.getMsg());
                    // Login is attempted only after a successful bind. On failure the server's
                    // message is shown and the form stays as filled.
                    loginAuto();
                }else{
                    ToastUtil.showShortToast(RegistActivity.this,responseVO.getMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("注册错误参数为:","--------------------------------------------\n" + ex.getMessage() + "\n" + ex.getCause());
                // Network or server errors show the exception's localized message, and the user
                // stays on this screen.
                ToastUtil.showShortToast(RegistActivity.this,ex.getLocalizedMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {
                Log.i("注册取消参数为:","--------------------------------------------\n" + cex.getMessage() + "\n" + cex.getCause());
            }

            @Override
            public void onFinished() {
                // xUtils calls onFinished after success, error or cancel, so the dialog is stopped
                // on every outcome.
                bindDialog.stopDialog();
            }
        });
    }

    /***
     * 获取验证码
     */
    private void getCheckCode(){
        // Only the phone number is sent. The server's reply message is shown to the user either
        // way.
        String phoneN = phoneNumber.getText().toString();
        CheckCodeRequestVO requestVO = new CheckCodeRequestVO();
        requestVO.setTelNo(phoneN);
        RequestMsg msg = new RequestMsg(this);
        msg.setData(requestVO);
        Gson gson = new Gson();
        String json = gson.toJson(msg);
        // This uses the same userBind service type as regist.
        RequestParams params = HttpClientUtil.getHttpRequestParam("http://203.0.113.10:10087/estar-pic-yr/sales/claimDataController.do?method=esData&esType=userBind",json);
        Log.i("验证码请求参数为:","-------------------------------------------\n" + json.toString());
        x.http().post(params, new Callback.CacheCallback<String>() {

            @Override
            public boolean onCache(String result) {
                // No cached reply is accepted for a code request.
                return false;
            }

            @Override
            public void onSuccess(String result) {
                Log.i("验证码返回参数为:","--------------------------------------------\n" + result);
                Gson gson2 = new Gson();
                CheckCodeResponseVO responseVO = gson2.fromJson(result,CheckCodeResponseVO.class);
                // Both branches show the server message, so the success flag makes no visible
                // difference here.
                if(responseVO.getSuccess()){
                    ToastUtil.showShortToast(RegistActivity.this,responseVO.getMsg());
                }else{
                    ToastUtil.showShortToast(RegistActivity.this,responseVO.getMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

                Log.i("验证码错误参数为:","--------------------------------------------\n" + ex.getMessage() + "\n" + ex.getCause());
                ToastUtil.showShortToast(RegistActivity.this,ex.getLocalizedMessage());

            }

            @Override
            public void onCancelled(CancelledException cex) {
                Log.i("验证码取消参数为:","--------------------------------------------\n" + cex.getMessage() + "\n" + cex.getCause());
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /****
     * 自动登录
     */
    private void loginAuto(){
        dialog = new MyProgressDialog(this,"正在登录...");
        // Phone and password are read from the form again. The same values are later written to
        // preferences, where ShowViewActivity.autoLogin reads them back.
        String phoneN = phoneNumber.getText().toString();
        String passN = password.getText().toString();
        LoginRequestVO requestVO = new LoginRequestVO();
        // The password is hashed for the request in the same way as in regist.
        requestVO.setPasswd(HttpClientUtil.md5(passN));
        requestVO.setTelNo(phoneN);
        RequestMsg msg = new RequestMsg(this);
        msg.setData(requestVO);
        Gson gson = new Gson();
        String request = gson.toJson(msg);
        RequestParams params = HttpClientUtil.getHttpRequestParam("http://203.0.113.10:10087/estar-pic-yr/sales/claimDataController.do?method=esData&esType=userLogin",request);
        Log.i("login请求参数为:","-------------------------------------------");
        x.http().post(params, new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String result) {
                Log.i("login缓存参数为:", "--------------------------------------------\n" + result);
                // A cached login reply is only logged; returning false keeps the network result
                // authoritative.
                return false;
            }

            @Override
            public void onSuccess(String result) {
                Log.i("login返回参数为:", "--------------------------------------------\n" + result);
                Gson gson2 = new Gson();
                LoginResponseVO responseVO = gson2.fromJson(result, LoginResponseVO.class);
                //判断登录成功
                if (responseVO.getSuccess()) {
                    //进入主界面，并且保存数据
                    if(responseVO.getObj() != null){
                        User user = responseVO.getObj();
                        // Deleting all rows before saving leaves the User table holding only the
                        // user just returned.
                        DataSupport.deleteAll(User.class);
                        user.save();
                        // The keys telNo, passwd, loginResult and user go into the user preference
                        // file. The phone and password are the ones ShowViewActivity later uses
                        // for its login.
                        SharedPreferences.Editor userEditor = SharePreferenceUtil.getUserPreference(RegistActivity.this).edit();// 获取编辑器
                        userEditor.putString("telNo",phoneN);
                        userEditor.putString("passwd", passN);
                        userEditor.putString("loginResult",result);
                        userEditor.putString("user",new Gson().toJson(user));//把对象转成String存入
                        // commit writes synchronously, so the values are on disk before the screen
                        // changes.
                        userEditor.commit();
                    }
                    // LoginActivity.class is handed to ActivityManagerUtils to be finished before
                    // the main screen is started.
                    ActivityManagerUtils.getInstance().finishActivityclass(LoginActivity.class);
                    RegistActivity.this.startActivity(new Intent(RegistActivity.this, MainActitivty.class));
                    RegistActivity.this.finish();
                } else {
                    // When login after a successful bind fails, only the server message is shown,
                    // and the user remains on the registration screen.
                    ToastUtil.showShortToast(RegistActivity.this, responseVO.getMsg());
                }
            }
            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                Log.i("login请求错误为:", "--------------------------------------------\n" + throwable.getMessage());
                // Login errors show a toast and leave the user here.
                ToastUtil.showShortToast(RegistActivity.this, throwable.getLocalizedMessage());
            }

            @Override
            public void onCancelled(CancelledException e) {
                Log.i("login请求取消为:", "--------------------------------------------\n" + e.getMessage());
            }
            @Override
            public void onFinished() {
                // Stops the dialog created at the start of this loginAuto call.
                dialog.stopDialog();
            }
        });

    }


    /**
     * Only delegates to the superclass.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
