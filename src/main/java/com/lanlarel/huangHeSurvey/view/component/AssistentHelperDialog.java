/*
 * Shows the given helper list in a dialog: the constructor builds the adapter over that list, and
 * onCreate inflates the dialog layout and binds that adapter to its ListView.
 */
package com.lanlarel.huangHeSurvey.view.component;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;

import com.lanlarel.huangHeSurvey.R;
import com.lanlarel.huangHeSurvey.adapter.AssistentHelperAdapter;

import java.util.List;

public class AssistentHelperDialog extends Dialog {

    private Context context;
    private ListView list;
    private AssistentHelperAdapter adapter;
    private List<Object> helpers;

    public AssistentHelperDialog(Context context, List<Object> helpers) {
        super(context, R.style.assistentHelp);
        this.context = context;
        this.helpers = helpers;
        // Created here, before onCreate runs, so the adapter already exists when the ListView is
        // found and bound.
        adapter = new AssistentHelperAdapter(context, helpers);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.assistent_helper_dialog);
        setCanceledOnTouchOutside(true);
        list = (ListView) findViewById(R.id.assistent_helper_list);
        list.setAdapter(adapter);
    }

}
