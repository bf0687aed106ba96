/*
 * Shows guide images passed in the intent as an ImageShow under "showView", in a Banner, and then
 * sends the user on. Creating the screen first writes isFirstLogin false to the config
 * preferences. initView binds the views, checkPage turns the images into full URLs, and initBanner
 * gives that list to the banner. With no images, or when the skip text is tapped, the
 * LoginActivity screen opens. The enter button tries a login with the phone and password stored in
 * the user preferences and ends on MainActitivty when it succeeds, or on LoginActivity in every
 * other case.
 */
package com.lanlarel.huangHeSurvey.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanlarel.huangHeSurvey.R;
import com.lanlarel.huangHeSurvey.util.HttpClientUtil;
import com.lanlarel.huangHeSurvey.util.SharePreferenceUtil;
import com.lanlarel.huangHeSurvey.util.ToastUtil;
import com.lanlarel.huangHeSurvey.vo.entity.ImageAttributes;
import com.lanlarel.huangHeSurvey.vo.entity.ImageShow;
import com.lanlarel.huangHeSurvey.vo.entity.User;
import com.lanlarel.huangHeSurvey.vo.request.LoginRequestVO;
import com.lanlarel.huangHeSurvey.vo.request.RequestMsg;
import com.lanlarel.huangHeSurvey.vo.response.LoginResponseVO;
import com.lanlarel.utils.StringUtils;
import com.google.gson.Gson;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * APP展示闪屏界面，展示传入的引导图片
 */
public class ShowViewActivity extends Activity {
    /**
     * Read from the intent in checkPage; it may be null when no extra was passed.
     */
    private ImageShow showViewList;
    private Banner banner;
    private TextView out;
    private Button in;
    /**
     * Full image URLs built in checkPage; this list is what the banner displays.
     */
    private List<String> images;
    /**
     * Filled in parallel with images, but never given to the banner.
     */
    private List<String> titles;
    private SharedPreferences config;
    /**
     * The user preference file: autoLogin reads telNo and passwd from it, and login writes to it
     * after a success.
     */
    private SharedPreferences user;
    /**
     * Created once in onCreate and reused by the login callback.
     */
    private SharedPreferences.Editor userEditor;
    private SharedPreferences.Editor configEditor;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show_view_activity);
        user = SharePreferenceUtil.getUserPreference(ShowViewActivity.this);
        userEditor = user.edit();
        config = SharePreferenceUtil.getConfigPreference(ShowViewActivity.this);
        configEditor = config.edit();
        // The flag is written on every creation, before any image is checked.
        configEditor.putBoolean("isFirstLogin", false);
        configEditor.commit();
        initView();
    }

    /***
     * 获取传入的闪屏图片
     */

    private void checkPage() {
        // A missing extra yields null, which leaves images empty.
        showViewList = (ImageShow) this.getIntent().getSerializableExtra("showView");
        images = new ArrayList<>();
        titles = new ArrayList<>();
        if(showViewList != null){
            if(showViewList.getImages().size() > 0){
                for (ImageAttributes show : showViewList.getImages()) {
                    // Each relative image path gets the server base address in front of it. For
                    // example "/a.jpg" becomes that address followed by "/a.jpg".
                    images.add("http://203.0.113.10:10087" + show.getImgUrl());
                    //界面引导图上显示文字，暂时不使用
                    titles.add(show.getImgName());
                }
            }
        }
        // With no images the login screen is started and finish() is called. finish() does not
        // return early, so the checks below and initBanner still run on the empty list.
        if(images.size() == 0){
            //没有引导图片，跳转登陆界面
            Intent intent = new Intent(ShowViewActivity.this, LoginActivity.class);
            startActivity(intent);
            ShowViewActivity.this.finish();
        }
        // The enter button is made visible only when there is exactly one image. With more than
        // one, it keeps the visibility set in the layout.
        if (images.size() == 1) {
            in.setVisibility(View.VISIBLE);
        } else if (images.size() > 1) {
        }
    }


    private void initView() {
        banner = (Banner) findViewById(R.id.show_view_banner);
        // Tapping this text always leads to the login screen, whether or not credentials are
        // stored.
        out = (TextView) findViewById(R.id.show_view_out);
        in = (Button) findViewById(R.id.show_view_in);
        out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //跳过，进入登陆界面
                Intent intent = new Intent(ShowViewActivity.this, LoginActivity.class);
                startActivity(intent);
                ShowViewActivity.this.finish();
            }
        });
        in.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //进入，判断是否登陆，如果没有登陆，则进入登陆界面，如果登陆过了，则跳转主页面
                autoLogin();
            }
        });

        // checkPage fills images before initBanner passes them to the banner, so this order must
        // hold.
        checkPage();
        initBanner();
    }

    /***
     * 轮播展示页面
     */
    private void initBanner() {
        //设置指示器位置
        banner.setIndicatorGravity(6);
        banner.setBannerAnimation(Transformer.DepthPage);
        //设置是否自动轮播（不设置则默认自动）
        banner.isAutoPlay(false);
        //设置图片集合
        banner.setImages(images);
        //设置图片加载器
        banner.setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                // path is one of the URL strings from images. Glide loads it, and FIT_XY stretches
                // it to fill the view.
                Glide.with(context).load(path).into(imageView);

            }
        });

        //设置切换监听
        banner.setOnPageChangeListener(new GuidePageChangeListener());

        //设置点击事件
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
            }
        });

        //开始轮播
        banner.start();
    }

    /***
     * 自动登录
     *
     *
     */
    private void autoLogin(){
        // Empty defaults make missing keys fail the check below, which sends the user to the login
        // screen.
        String telNo = user.getString("telNo","");
        String passwd = user.getString("passwd","");
        if(!StringUtils.isEmpty(telNo) && !StringUtils.isEmpty(passwd)){
            // The stored password is the plain form typed at registration; login hashes it before
            // sending, the same as RegistActivity.loginAuto.
            login(telNo,passwd);

        }else {
            Intent intent = new Intent(ShowViewActivity.this,LoginActivity.class);
            startActivity(intent);
            ShowViewActivity.this.finish();
        }
    }
    /**
     * The parameters are final so the anonymous callback can capture them and write them back to
     * preferences.
     */
    private void login(final String telNo, final String passwd){
        LoginRequestVO requestVO = new LoginRequestVO();
        requestVO.setPasswd(HttpClientUtil.md5(passwd));
        requestVO.setTelNo(telNo);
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
                // Like the other login requests, a cached reply is only logged and never used.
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
                        // Clearing the table first keeps a single stored User.
                        DataSupport.deleteAll(User.class);
                        user.save();
                        // The credentials that were just used are written back, along with the raw
                        // reply and the User as JSON.
                        userEditor.putString("telNo",telNo);
                        userEditor.putString("passwd", passwd);
                        userEditor.putString("loginResult",result);
                        userEditor.putString("user",new Gson().toJson(user));//把对象转成String存入
                        userEditor.commit();
                    }

                    ShowViewActivity.this.startActivity(new Intent(ShowViewActivity.this, MainActitivty.class));
                    ShowViewActivity.this.finish();
                } else {
                    // A rejected login shows the server message and opens the login screen. Errors
                    // and cancellation below do the same, so every outcome of this request leaves
                    // this screen.
                    ToastUtil.showShortToast(ShowViewActivity.this, responseVO.getMsg());
                    ShowViewActivity.this.startActivity(new Intent(ShowViewActivity.this,LoginActivity.class));
                    ShowViewActivity.this.finish();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                Log.i("login请求错误为:", "--------------------------------------------\n" + throwable.getMessage());
                throwable.printStackTrace();
                ToastUtil.showShortToast(ShowViewActivity.this, throwable.getLocalizedMessage());
                // A failed request also closes this screen, so the user is never left on the
                // splash page after tapping enter.
                ShowViewActivity.this.startActivity(new Intent(ShowViewActivity.this,LoginActivity.class));
                ShowViewActivity.this.finish();
            }

            @Override
            public void onCancelled(CancelledException e) {
                Log.i("login请求取消为:", "--------------------------------------------\n" + e.getMessage());
                e.printStackTrace();
                ToastUtil.showShortToast(ShowViewActivity.this, e.getLocalizedMessage());
                ShowViewActivity.this.startActivity(new Intent(ShowViewActivity.this,LoginActivity.class));
                ShowViewActivity.this.finish();
            }

            @Override
            public void onFinished() {

            }
        });
    }
    private final class GuidePageChangeListener implements ViewPager.OnPageChangeListener {


        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            if (position == images.size()) {
            }
        }

        @Override
        public void onPageSelected(int position) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }
}
