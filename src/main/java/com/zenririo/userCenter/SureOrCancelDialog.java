/*
 * Shows a confirm/cancel dialog whose two buttons dismiss it and then call back through
 * ISureOrCancel. The static factories build one of three variants and show it before returning it,
 * so callers receive an already visible dialog. The base onCreate inflates the layout chosen by
 * getContentViewID and wires both buttons. Subclasses call the base onCreate first and then
 * overwrite the title and button texts; the photo variant also swaps in a different layout.
 * Touching outside closes the dialog without going through either button listener.
 */
package com.zenririo.userCenter;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.brinovel.zenririo.R;

public class SureOrCancelDialog extends Dialog {
    public interface ISureOrCancel {
        public void cancel();

        public void sure();
    }

    /**
     * May be null; both click handlers check it before calling.
     */
    protected ISureOrCancel isSureOrCancel;

    /**
     * Shows the variant with a title and button labels supplied by the caller, on its own layout.
     */
    public static SureOrCancelDialog getInstanceChoosePhoto(Context context,
                                                            ISureOrCancel isSureOrCancel, String cancelTxt, String sureTxt,
                                                            String title) {
        SureOrCancelDialog dialog = new SureOrCancelDialog_photo_choose(
                context, isSureOrCancel, cancelTxt, sureTxt, title);
        dialog.show();
        return dialog;
    }

    /**
     * Shows the variant that asks the user to confirm an email address. The address appears under
     * a fixed prompt, and the buttons are relabelled to confirm and change.
     */
    public static SureOrCancelDialog getInstanceEmail(Context context,
                                                      ISureOrCancel isSureOrCancel, String email) {
        SureOrCancelDialog dialog = new SureOrCancelDialog_email(context,
                isSureOrCancel, email);
        dialog.show();
        return dialog;
    }

    public static SureOrCancelDialog getInstance(Context context,
                                                 ISureOrCancel isSureOrCancel) {
        SureOrCancelDialog dialog = new SureOrCancelDialog(context,
                isSureOrCancel);
        dialog.show();
        return dialog;
    }

    /**
     * Private, so outside code has to use the factories; the nested subclasses can still call it.
     */
    private SureOrCancelDialog(Context context, ISureOrCancel isSureOrCancel) {
        super(context, R.style.dialog);

        this.setCanceledOnTouchOutside(true);

        this.isSureOrCancel = isSureOrCancel;
    }

    /**
     * onCreate inflates the layout returned here. It must contain txt_cancel and txt_sure, or the
     * listener setup gets a null view.
     */
    public int getContentViewID() {
        return R.layout.usercenter_sure_cancel_dailog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before setContentView, because Android rejects window feature requests
        // made after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getContentViewID());
        // 取消按钮
        findViewById(R.id.txt_cancel).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Dismiss comes first, so the callback runs after the dialog has closed.
                        dismiss();
                        if (isSureOrCancel != null) {
                            isSureOrCancel.cancel();
                        }
                    }
                });
        // 确定按钮
        findViewById(R.id.txt_sure).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dismiss();
                        if (isSureOrCancel != null) {
                            isSureOrCancel.sure();
                        }
                    }
                });
    }

    private static class SureOrCancelDialog_email extends SureOrCancelDialog {
        private String email;

        public SureOrCancelDialog_email(Context context,
                                        ISureOrCancel isSureOrCancel, String email) {
            super(context, isSureOrCancel);
            this.email = email;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The base onCreate must run first, because these text views exist only after it has
            // set the content view; this layout must also hold txt_sure_title_c.
            super.onCreate(savedInstanceState);
            ((TextView) findViewById(R.id.txt_sure_title)).setText("确认您输入的邮箱是");
            ((TextView) findViewById(R.id.txt_sure_title_c)).setText(email);
            ((TextView) findViewById(R.id.txt_sure)).setText("确认");
            ((TextView) findViewById(R.id.txt_cancel)).setText("更改");
        }

    }

    private static class SureOrCancelDialog_photo_choose extends
            SureOrCancelDialog {
        protected String cancelTxt;
        protected String sureTxt;
        protected String title;

        public SureOrCancelDialog_photo_choose(Context context,
                                               ISureOrCancel isSureOrCancel, String cancelTxt, String sureTxt,
                                               String title) {
            super(context, isSureOrCancel);
            this.cancelTxt = cancelTxt;
            this.sureTxt = sureTxt;
            this.title = title;
        }

        @Override
        public int getContentViewID() {
            // This alternative layout still needs txt_cancel, txt_sure and txt_sure_title, because
            // the base class and this subclass look them up.
            return R.layout.usercenter_sure_cancel2_dailog;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            ((TextView) findViewById(R.id.txt_sure_title)).setText(title);
            ((TextView) findViewById(R.id.txt_sure)).setText(sureTxt);
            ((TextView) findViewById(R.id.txt_cancel)).setText(cancelTxt);
        }

    }

}
