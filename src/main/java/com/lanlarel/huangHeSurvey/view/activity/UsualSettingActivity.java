/*
 * Settings screen that shows the app cache size, clears the cache in a background task, opens the
 * about page and logs out. xUtils injects the views. The cache size is read once on creation and
 * again after each clear. Logout blanks the saved password, then returns to LoginActivity and
 * closes MainActitivty.
 */
package com.lanlarel.huangHeSurvey.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlarel.huangHeSurvey.R;
import com.lanlarel.huangHeSurvey.util.ActivityManagerUtils;
import com.lanlarel.huangHeSurvey.util.CacheCleanUtils;
import com.lanlarel.huangHeSurvey.util.SharePreferenceUtil;
import com.lanlarel.huangHeSurvey.util.ToastUtil;
import com.lanlarel.huangHeSurvey.view.component.HeadViewHelp;
import com.lanlarel.huangHeSurvey.view.component.MyProgressDialog;
import com.lanlarel.utils.StringUtils;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class UsualSettingActivity extends Activity{

    private HeadViewHelp headViewHelp;
    @ViewInject(R.id.usual_setting_cache_size)
    private TextView cacheSize;
    private MyProgressDialog dialog;
    @ViewInject(R.id.usual_setting_clear)
    private LinearLayout clear;
    @ViewInject(R.id.usual_setting_about)
    private LinearLayout about;
    @ViewInject(R.id.usual_setting_logout)
    private Button logout;
    private SharedPreferences user;
    private SharedPreferences.Editor userEditor;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.usual_setting_activity);
        // Injection needs the layout set above and must run before initView, which uses the
        // injected views.
        x.view().inject(this);
        initView();
        // initData runs after initView; this works because userEditor is only used once the logout
        // button is clicked.
        initData();
    }

    private void initData(){
        user = SharePreferenceUtil.getUserPreference(this);
        userEditor = user.edit();
    }
    private void initView(){
        headViewHelp = new HeadViewHelp(this).setTitleText("通用设置").setLeft(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UsualSettingActivity.this.finish();
            }
        });
        String caches = null;
        try {
            // If reading the size throws, caches stays null and the label falls back to "0MB".
            caches = CacheCleanUtils.getTotalCacheSize(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(StringUtils.isEmpty(caches))
            cacheSize.setText("0MB");
        else
            cacheSize.setText(caches);
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new task is created per click because an AsyncTask instance can be executed
                // only once.
                new CacheClearTask().execute();
            }
        });
        about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(UsualSettingActivity.this,VersionAboutActivity.class));
            }
        });
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the password is blanked and the phone number stays. StartActivity's
                // autoLogin then sees the empty password and opens LoginActivity on the next
                // launch.
                userEditor.putString("passwd","");
                userEditor.commit();
                startActivity(new Intent(UsualSettingActivity.this,LoginActivity.class));
                UsualSettingActivity.this.finish();
                // Closes the MainActitivty instance still open behind this screen, so it is not
                // left underneath the login screen.
                ActivityManagerUtils.getInstance().finishActivityclass(MainActitivty.class);
            }
        });
    }

    private class CacheClearTask extends AsyncTask<Object,String,String>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Kept in the shared dialog field so onPostExecute can stop it.
            dialog = new MyProgressDialog(UsualSettingActivity.this,"正在清除缓存...");
        }

        @Override
        protected String doInBackground(Object... objects) {
            try {
                // The one-second sleep is inside the same try, so an interruption skips the clear
                // while onPostExecute still reports it as finished.
                Thread.sleep(1000);
                CacheCleanUtils.clearAllCache(UsualSettingActivity.this);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            dialog.stopDialog();
            String caches = null;
            try {
                // The size is read again after clearing; an empty value now shows "0KB" rather
                // than the "0MB" used on creation.
                caches = CacheCleanUtils.getTotalCacheSize(UsualSettingActivity.this);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if(StringUtils.isEmpty(caches))
                cacheSize.setText("0KB");
            else
                cacheSize.setText(caches);
            ToastUtil.showShortToast(UsualSettingActivity.this,"清除完毕");
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }
    }
}
