/*
 * Modal wait box that is shown while the client submits something to the server. Only the code
 * that created it can close it.
 */
package com.zenririo.userCenter;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

import com.brinovel.zenririo.R;

/** 提交到服务器时显示的等待框 */
public class SumbitServerTipDialog extends Dialog {

    /**
     * getInstance shows the dialog at once. The caller keeps the reference and must call dismiss
     * itself.
     */
    public static SumbitServerTipDialog getInstance(Context context) {
        SumbitServerTipDialog dialog = new SumbitServerTipDialog(context);
        dialog.show();
        return dialog;
    }

    private SumbitServerTipDialog(Context context) {
        super(context, R.style.custom_dialog);
        // Neither the back key nor a touch outside the dialog closes it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to be called before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.op_alert_dialog);
    }
}
