/*
 * Fills the app name from resources and the version from SystemUtils under a header whose left
 * button finishes the screen.
 */
package com.lanlarel.huangHeSurvey.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.lanlarel.huangHeSurvey.R;
import com.lanlarel.huangHeSurvey.util.SystemUtils;
import com.lanlarel.huangHeSurvey.view.component.HeadViewHelp;

/**
 * 关于：应用名称和版本
 */
public class VersionAboutActivity extends Activity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.version_about_activity);
        new HeadViewHelp(this).setTitleText("关于").setLeft(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.version_about_name)).setText(R.string.app_name);
        // If the version cannot be read, the stack trace is printed and the version field keeps
        // its layout text, so the screen still opens.
        try {
            ((TextView) findViewById(R.id.version_about_version)).setText("版本 " + SystemUtils.getVersionName(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
