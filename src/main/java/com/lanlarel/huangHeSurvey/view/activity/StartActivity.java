/*
 * Shows a splash image and then decides where the app goes at launch. A background task polls for
 * a device id. Once an id appears, it posts a carousel request, saves the returned images in the
 * local database, and either opens ShowViewActivity with the entries typed "0" or falls back to
 * autoLogin. autoLogin reads the saved phone number and password and either opens LoginActivity or
 * posts a login request. That request ends in MainActitivty on success and LoginActivity
 * otherwise. Each branch finishes this activity after starting the next one.
 */
package com.lanlarel.huangHeSurvey.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lanlarel.huangHeSurvey.R;
import com.lanlarel.huangHeSurvey.util.HttpClientUtil;
import com.lanlarel.huangHeSurvey.util.MightypleUtil;
import com.lanlarel.huangHeSurvey.util.SharePreferenceUtil;
import com.lanlarel.huangHeSurvey.util.ToastUtil;
import com.lanlarel.huangHeSurvey.vo.entity.ImageAttributes;
import com.lanlarel.huangHeSurvey.vo.entity.ImageShow;
import com.lanlarel.huangHeSurvey.vo.entity.User;
import com.lanlarel.huangHeSurvey.vo.request.LoginRequestVO;
import com.lanlarel.huangHeSurvey.vo.request.RequestMsg;
import com.lanlarel.huangHeSurvey.vo.request.ShowViewRequestVO;
import com.lanlarel.huangHeSurvey.vo.response.LoginResponseVO;
import com.lanlarel.huangHeSurvey.vo.response.ShowViewResponseVO;
import com.lanlarel.utils.StringUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class StartActivity extends Activity{
    private SharedPreferences config;
    private SharedPreferences.Editor configEditor;
    private ImageView welcomeImg;
    /**
     * User preference store: login writes telNo, passwd, loginResult and user into it, and
     * autoLogin reads telNo and passwd back on the next launch.
     */
    private SharedPreferences user;
    private SharedPreferences.Editor userEditor;
    /**
     * Counts device id polls. With tryMaxTimes at 11 and a 500 ms sleep after each empty result, a
     * missing id delays the fallback to autoLogin by about 5.5 seconds.
     */
    private int tryTimes = 0;
    private int tryMaxTimes = 11;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        config = SharePreferenceUtil.getConfigPreference(this);
        configEditor = config.edit();
        user = SharePreferenceUtil.getUserPreference(this);
        userEditor = user.edit();
        welcomeImg = (ImageView)findViewById(R.id.welcomeImg);
        Glide.with(this).load(R.drawable.start_page).centerCrop().into(welcomeImg);
        // Runs last because both paths it can start read the user preferences opened above.
        initDeviceId();
    }

    public void initDeviceId() {
        new AsyncTask<Object,String,String>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected String doInBackground(Object... params) {
                // The loop ends either on the first non-empty device id, which hands off to init,
                // or after 11 empty polls, which falls through to autoLogin; exactly one of the
                // two runs.
                while (tryTimes!=tryMaxTimes) {
                    tryTimes++;
                    if(StringUtils.isEmpty(MightypleUtil.getDeviceId(StartActivity.this))){
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    } else {
                        init();
                        return null;
                    }
                }
                // Reached only when every poll came back empty, so autoLogin here runs on the
                // AsyncTask worker thread rather than the main thread.
                autoLogin();
                return null;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
            }
        }.execute();
    }

    /**
     * Requests the carousel image list. Every outcome except a success reply containing type "0"
     * images ends in autoLogin, so the launch always moves on.
     */
    private void init(){
        ShowViewRequestVO showViewRequestVO = new ShowViewRequestVO();
        showViewRequestVO.setImgType("2");
        RequestMsg requestMsg = new RequestMsg(this);
        requestMsg.setData(showViewRequestVO);
        String request = new Gson().toJson(requestMsg);
        RequestParams params = HttpClientUtil.getHttpRequestParam("http://203.0.113.10:10087/survey-pic/sales/priceDataController.do?method=esData&esType=dynaimg", request);
        Log.i("轮播图请求参数为:", "-------------------------------------------\n" + request);
        x.http().post(params,new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String result) {
                // Returning false tells xUtils not to use a cached reply in place of the network
                // one, so only onSuccess, onError or onCancelled drive the flow.
                return false;
            }

            @Override
            public void onSuccess(String result) {
                Log.i("轮播图返回参数为:","--------------------------------------------\n"+result);
                Gson gson = new Gson();
                ShowViewResponseVO vo = gson.fromJson(result,ShowViewResponseVO.class);
                if(vo.getSuccess()){
                    List<ImageAttributes> showImageList = new ArrayList<ImageAttributes>();
                    // Keeps only entries whose type equals "0"; equals is called on the entry's
                    // own value, so each entry needs a non-null type.
                    for(ImageAttributes imageAttributes:vo.getObj()){
                        if(imageAttributes.getImgType().equals("0"))
                            showImageList.add(imageAttributes);
                    }
                    List<ImageAttributes> allImageList = vo.getObj();
                    // The stored table is replaced only when the reply has at least one image, so
                    // an empty list keeps the rows saved earlier; deleteAll runs first so the
                    // table then holds exactly the latest set.
                    if(allImageList.size()>0){
                        DataSupport.deleteAll(ImageAttributes.class);
                        DataSupport.saveAll(allImageList);
                    }
                    // Example: images typed "0", "1", "0" are all stored and two are shown; a
                    // reply with only a "1" image is stored and goes on to autoLogin.
                    if(showImageList.size()>0){
                        ImageShow imageShow = new ImageShow();
                        imageShow.setImages(showImageList);
                        Intent intent = new Intent(StartActivity.this, ShowViewActivity.class);
                        intent.putExtra("showView",imageShow);
                        startActivity(intent);
                        StartActivity.this.finish();
                    } else {
                        autoLogin();
                    }
                }else{
                    ToastUtil.showShortToast(StartActivity.this,vo.getMsg());
                    autoLogin();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("轮播图请求错误:","--------------------------------------------\n"+ex.getMessage()+"\n"+ex.getCause());
                // Failure and cancellation both continue to autoLogin instead of leaving the user
                // on the splash screen.
                autoLogin();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                Log.i("轮播图请求取消:","--------------------------------------------\n"+cex.getMessage()+"\n"+cex.getCause());
                autoLogin();
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Sends the user to LoginActivity when either saved credential is empty, otherwise logs in
     * with them; the settings logout blanks only passwd, which is enough to take the login-screen
     * branch here.
     */
    private void autoLogin(){
        String telNo = user.getString("telNo","");
        String passwd = user.getString("passwd","");
        if(StringUtils.isEmpty(telNo) || StringUtils.isEmpty(passwd)){
            showAdz();
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            this.finish();
        }else{
            login(telNo,passwd);
        }
    }

    private void login(final String telNo, final String passwd){
        LoginRequestVO loginRequestVO = new LoginRequestVO();
        // The password is kept as entered in the preferences and hashed with HttpClientUtil.md5
        // only when each request is built.
        loginRequestVO.setPasswd(HttpClientUtil.md5(passwd));
        loginRequestVO.setTelNo(telNo);
        RequestMsg requestMsg = new RequestMsg(this);
        requestMsg.setData(loginRequestVO);
        String request = new Gson().toJson(requestMsg);
        RequestParams params = HttpClientUtil.getHttpRequestParam("http://203.0.113.10:10087/survey-pic/sales/claimDataController.do?method=esData&esType=userLogin",request);
        // the request carries the password hash, so it is not logged
        Log.i("login请求参数为:","-------------------------------------------\n");
        x.http().post(params, new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String result) {
                Log.i("login缓存参数为:","--------------------------------------------\n"+result);
                return false;
            }

            @Override
            public void onSuccess(String result) {
                Log.i("login返回参数为:","--------------------------------------------\n"+result);
                Gson gson = new Gson();
                LoginResponseVO responseVO = gson.fromJson(result,LoginResponseVO.class);
                if(responseVO.getSuccess()){
                    // A success with a null obj still opens MainActitivty, but nothing is saved,
                    // so the stored credentials and User row stay as they were.
                    if(responseVO.getObj()!=null){
                        User user = responseVO.getObj();
                        // Deleting every User row before saving keeps at most one local user
                        // record.
                        DataSupport.deleteAll(User.class);
                        user.save();
                        userEditor.putString("telNo",telNo);
                        userEditor.putString("passwd",passwd);
                        userEditor.putString("loginResult",result);
                        userEditor.putString("user",user.toString());
                        // commit writes synchronously, so the credentials are on disk before the
                        // activity finishes below.
                        userEditor.commit();
                    }
                    //登录到这里表示登录成功
                    showAdz();
                    startActivity(new Intent(StartActivity.this,MainActitivty.class));
                    StartActivity.this.finish();
                } else{
                    // A rejected login shows the server message and opens LoginActivity, leaving
                    // the saved credentials in place for the next launch.
                    ToastUtil.showShortToast(StartActivity.this,responseVO.getMsg());
                    showAdz();
                    startActivity(new Intent(StartActivity.this,LoginActivity.class));
                    StartActivity.this.finish();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("login请求错误为:","--------------------------------------------\n"+ex.getMessage());
                ex.printStackTrace();
                // Network errors take the same route as a rejected login, with the exception text
                // shown in a toast.
                ToastUtil.showShortToast(StartActivity.this,ex.getLocalizedMessage());
                showAdz();
                startActivity(new Intent(StartActivity.this,LoginActivity.class));
                StartActivity.this.finish();
            }

            @Override
            public void onCancelled(CancelledException cex) {
                Log.i("login请求取消为:","--------------------------------------------\n"+cex.getMessage());
                cex.printStackTrace();
                ToastUtil.showShortToast(StartActivity.this,cex.getLocalizedMessage());
                showAdz();
                startActivity(new Intent(StartActivity.this,LoginActivity.class));
                StartActivity.this.finish();
            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void showAdz(){

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
