/*
 * Test screen whose buttons each build and show a CircleDialog through its builder. The first
 * button opens a list dialog with a title, three text items, a custom enter animation and a red
 * cancel button; picking an item shows that item's text in a short toast. The second button opens
 * a plain message dialog with a title, one line of text and a confirm button. The button fields
 * are filled by xUtils view injection in onCreate before any listener is attached.
 */
package com.lanlarel.huangHeSurvey.view.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.lanlarel.huangHeSurvey.R;
import com.lanlarel.huangHeSurvey.util.ToastUtil;
import com.mylhyl.circledialog.CircleDialog;
import com.mylhyl.circledialog.callback.ConfigButton;
import com.mylhyl.circledialog.callback.ConfigDialog;
import com.mylhyl.circledialog.params.ButtonParams;
import com.mylhyl.circledialog.params.DialogParams;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class DialogTestActivity extends FragmentActivity {
    @ViewInject(R.id.dialog_kind1)
    private Button kind1;

    @ViewInject(R.id.dialog_kind2)
    private Button kind2;

    @ViewInject(R.id.dialog_kind3)
    private Button kind3;

    @ViewInject(R.id.dialog_kind4)
    private Button kind4;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_test);
        // Injection has to follow setContentView, because the annotated ids are looked up in the
        // inflated layout; initView then dereferences the buttons, so swapping these calls would
        // leave them null.
        x.view().inject(this);
        initView();
    }

    private void initView(){
        kind1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Declared final so the item listener below can read it; the position that
                // listener receives indexes this same list, so position 2 toasts the third entry.
                final List<String> items = new ArrayList<>();
                items.add("123123");
                items.add("1dasdq");
                items.add("hioert");
                new CircleDialog.Builder(DialogTestActivity.this)
                        .configDialog(new ConfigDialog() {
                            @Override
                            public void onConfig(DialogParams params) {
                                // Config callbacks let builder defaults be overridden field by
                                // field; here only the enter animation resource is replaced.
                                params.animStyle = (R.anim.push_buttom_in);
                            }
                        })
                        .setTitle("标题")
                        .setTitleColor(Color.BLUE)
                        .setItems(items, new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                ToastUtil.showShortToast(DialogTestActivity.this , items.get(position));
                            }
                        })
                        .setNegative("取消", null)
                        .configNegative(new ConfigButton() {
                            @Override
                            public void onConfig(ButtonParams params) {
                                // The cancel button is given no click listener, so only the
                                // library's own handling applies on tap; this callback just
                                // recolors its text.
                                params.textColor = Color.RED;

                            }
                        })
                        .show();
            }
        });

        kind2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            // Apart from the title, text and a positive button with no listener, this dialog keeps
            // the builder defaults.
            new CircleDialog.Builder(DialogTestActivity.this)
                        .setTitle("标题")
                .setText("提示框")
                    .setPositive("确定", null)
                        .show();
            }
        });

        kind3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        kind4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }
}
