/*
 * Shows the accident history for one policy: the policy number arrives as the plyNo intent extra
 * and is displayed above a list whose rows come from a HisAccidentAdapter. The header's left
 * action closes the screen. Views are injected before initView and initData touch them.
 */
package com.lanlarel.huangHeSurvey.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lanlarel.huangHeSurvey.R;
import com.lanlarel.huangHeSurvey.adapter.HisAccidentAdapter;
import com.lanlarel.huangHeSurvey.view.component.HeadViewHelp;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class HistoryAccidentActivity extends Activity {
    @ViewInject(R.id.history_accident_plyno)
    private TextView plyno;

    @ViewInject(R.id.history_accident_list)
    private ListView list;
    private HisAccidentAdapter adapter;

    private String policyNo;
    private HeadViewHelp headViewHelp;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.history_accident_activity);
        x.view().inject(this);
        initView();
        initData();
    }

    private void initView(){
        headViewHelp = new HeadViewHelp(HistoryAccidentActivity.this)
                .setTitleText("历史出险")
                .setLeft(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });
    }

    private void initData(){
        Intent intent = getIntent();
        // getStringExtra returns null when the extra is absent, and setText with null leaves the
        // label empty.
        policyNo = intent.getStringExtra("plyNo");
        plyno.setText(policyNo);
        List<Object> temp = new ArrayList<>();
        temp.add("a");
        temp.add("a");
        temp.add("a");
        temp.add("a");
        temp.add("a");
        temp.add("a");
        temp.add("a");
        // The adapter receives this list and is attached once, after the policy number is shown;
        // nothing later in this class replaces or refreshes it.
        adapter = new HisAccidentAdapter(HistoryAccidentActivity.this,temp);
        list.setAdapter(adapter);
    }
}
