/*
 * Displays three values passed in by the caller (policy, proposal and order numbers) in a dialog.
 * Each value sits in a TextView that copies its own value to the clipboard when tapped and
 * confirms with a short toast. Every view is built and bound in setCustomView, which each
 * constructor calls. The values must therefore be stored before that call.
 */
package com.lanlarel.huangHeSurvey.view.component;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lanlarel.huangHeSurvey.R;
import com.lanlarel.huangHeSurvey.util.ToastUtil;

public class PlyCopyDialog extends Dialog {

    private TextView plyNo;
    private TextView proposalNo;
    private TextView orderNo;
    private Context context;
    private String plynoValue;
    private String proposalValue;
    private String orderValue;

    /**
     * Stores the three values before setCustomView, which writes them into the TextViews and their
     * click handlers. The title feature is requested before any content is set, since Android
     * rejects requestWindowFeature once content has been added.
     */
    public PlyCopyDialog(@NonNull Context context, String plyno, String proposalno, String orderno) {
        super(context);
        this.context = context;
        this.plynoValue = plyno;
        this.proposalValue = proposalno;
        this.orderValue = orderno;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCustomView();
    }

    /**
     * These constructors store no values, so the three fields stay null and the TextViews show
     * empty text.
     */
    public PlyCopyDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        this.context = context;
        setCustomView();
    }

    protected PlyCopyDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
        setCustomView();
    }

    private void setCustomView() {
        View mView = LayoutInflater.from(getContext()).inflate(R.layout.ply_copy_dialog, null);
        plyNo = (TextView) mView.findViewById(R.id.ply_copy_plyno);
        proposalNo = (TextView) mView.findViewById(R.id.ply_copy_proposalno);
        orderNo = (TextView) mView.findViewById(R.id.ply_copy_orderno);
        plyNo.setText(plynoValue);
        plyNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses android.text.ClipboardManager, whose setText places plain text on the
                // system clipboard. Each handler reads its own field at tap time.
                ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setText(plynoValue);
                ToastUtil.showShortToast(context, "保单号:" + plynoValue + "已复制到剪切板");
            }
        });
        proposalNo.setText(proposalValue);
        proposalNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setText(proposalValue);
                ToastUtil.showShortToast(context, "投保单号:" + proposalValue + "已复制到剪切板");
            }
        });
        orderNo.setText(orderValue);
        orderNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setText(orderValue);
                ToastUtil.showShortToast(context, "订单号:" + orderValue + "已复制到剪切板");
            }
        });
        // The view was inflated with a null parent, so the root layout params from the XML are not
        // applied. Here it becomes the whole dialog content.
        super.setContentView(mView);
    }
}
