/*
 * Shows a centered, partly transparent dialog with a single clickable text view for setting a
 * background. The click handler is attached in onCreate, so setClickListener must be called before
 * the dialog is first shown.
 */
package com.rendadex.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import com.rendadex.wx.R;

public class SetBackgroundDialog extends Dialog {

    // 只有一个用于设置背景的按钮
    private TextView setBgButton = null;
    private String text = null;
    private FirstActionListener clickListener = null;

    public SetBackgroundDialog(Context context) {
        super(context, R.style.CommonDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_set_info_bg_main);
        this.getWindow().setGravity(Gravity.CENTER);

        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        // An alpha of 0.8 makes the dialog window slightly see-through.
        lp.alpha = 0.8f;
        this.getWindow().setAttributes(lp);

        setBgButton = (TextView) this.findViewById(R.id.dialog_set_bg_button);
        setBgButton.setOnClickListener(clickListener);
    }

    public void setClickListener(FirstActionListener l) {
        this.clickListener = l;
    }
}
