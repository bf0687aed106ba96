/*
 * Shows main_activity and places a TabhostFragment in main_tabhost.
 */
package com.lanlarel.huangHeSurvey.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.lanlarel.huangHeSurvey.R;
import com.lanlarel.huangHeSurvey.view.fragment.TabhostFragment;

/**
 * 主页面：下方为TabhostFragment的选项卡，上方main_fragment_content显示选中的页面
 */
public class MainActitivty extends Activity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);
        // Only on a first start: after recreation the FragmentManager restores the fragment
        // itself, and adding it again would place a second one.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().add(R.id.main_tabhost, new TabhostFragment()).commit();
        }
    }
}
