/*
 * Shows a menu of five rows, each of which opens WebShowActivity. The activity is the click
 * listener for all five rows and dispatches on the tapped view's id. The back button in the header
 * has its own listener, which closes the screen.
 */
package com.lanlarel.huangHeSurvey.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;

import com.lanlarel.huangHeSurvey.R;
import com.lanlarel.huangHeSurvey.view.component.HeadViewHelp;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 资料查询
 */

public class DataSearchActivity extends Activity implements View.OnClickListener{
    /**
     * These rows are filled by x.view().inject in onCreate, which must run before initView sets
     * their listeners.
     */
    @ViewInject(R.id.data_guifan)
    private LinearLayout data_guifan;
    @ViewInject(R.id.data_kaoqin)
    private LinearLayout data_kaoqin;
    @ViewInject(R.id.data_mobilensurance)
    private LinearLayout data_mobilensurance;
    @ViewInject(R.id.data_autoinsurance)
    private LinearLayout data_autoinsurance;
    @ViewInject(R.id.data_otherinsuance)
    private LinearLayout data_otherinsuance;
    private HeadViewHelp headViewHelp;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.data_search_activity);
        x.view().inject(this);

        initView();
    }

    private void initView() {
        headViewHelp = new HeadViewHelp(this)
                .setTitleText("资料查询")
                .setLeft(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DataSearchActivity.this.finish();
                    }
                });
        data_guifan.setOnClickListener(this);
        data_kaoqin.setOnClickListener(this);
        data_mobilensurance.setOnClickListener(this);
        data_autoinsurance.setOnClickListener(this);
        data_otherinsuance.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Every case starts WebShowActivity with a "url" extra, and the cases differ only in which
        // row was tapped. Ids other than the five rows fall through to default and do nothing.
        switch (v.getId()){
            case R.id.data_guifan:
                Intent intent1 = new Intent(DataSearchActivity.this,WebShowActivity.class);
                intent1.putExtra("url", "");
                startActivity(intent1);
                break;
            case R.id.data_kaoqin:
                Intent intent2 = new Intent(DataSearchActivity.this,WebShowActivity.class);
                intent2.putExtra("url", "");
                startActivity(intent2);
                break;
            case R.id.data_mobilensurance:
                Intent intent3 = new Intent(DataSearchActivity.this,WebShowActivity.class);
                intent3.putExtra("url", "");
                startActivity(intent3);
                break;
            case R.id.data_autoinsurance:
                Intent intent4 = new Intent(DataSearchActivity.this,WebShowActivity.class);
                intent4.putExtra("url", "");
                startActivity(intent4);
                break;
            case R.id.data_otherinsuance:
                Intent intent5 = new Intent(DataSearchActivity.this,WebShowActivity.class);
                intent5.putExtra("url", "");
                startActivity(intent5);
                break;
            default:
                break;
        }
    }
}
