/*
 * Shows a centered, partly transparent waiting dialog with a looping animation and a message.
 * setMessage only stores the text, and onCreate copies it into the text view once, so the message
 * must be set before the dialog is first shown.
 */
package com.rendadex.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendadex.wx.R;

public class LoadingDialog extends Dialog {

    // 正在等待的提示信息
    private TextView messageText = null;
    private String message = null;
    // 正在等待的动画
    private ImageView loadingIcon = null;
    private AnimationDrawable animation = null;

    public LoadingDialog(Context context) {
        super(context, R.style.CommonDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_nobutton_main);
        this.getWindow().setGravity(Gravity.CENTER);

        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        // An alpha of 0.8 makes the whole dialog window slightly see-through.
        lp.alpha = 0.8f;
        this.getWindow().setAttributes(lp);

        loadingIcon = (ImageView) this.findViewById(R.id.dialog_waiting_anim);
        // The image view's background must be an AnimationDrawable, or this cast fails.
        animation = (AnimationDrawable) loadingIcon.getBackground();
        messageText = (TextView) this.findViewById(R.id.dialog_nobutton_text);
        messageText.setText(message);
        animation.start();
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
