/*
 * Shows a centered, partly transparent dialog with a progress bar and a percent label. The views
 * are looked up in onCreate, so updateProgress works only after the dialog has been shown.
 */
package com.rendadex.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rendadex.wx.R;

public class ProgressDialog extends Dialog {

    // 一个百分比文字，一个进度条
    private TextView percentText = null;
    private ProgressBar progressBar = null;
    private int progress = 0;

    public ProgressDialog(Context context) {
        super(context, R.style.CommonDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_onebutton_main);
        this.getWindow().setGravity(Gravity.CENTER);

        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.alpha = 0.8f;
        this.getWindow().setAttributes(lp);

        percentText = (TextView) this.findViewById(R.id.dialog_status_edittext);
        progressBar = (ProgressBar) this.findViewById(R.id.status_progressBar);
        // A maximum of 100 makes the progress value a percentage.
        progressBar.setMax(100);
    }

    /**
     * Sets both the label and the bar from one value; for example, 42 gives the text "42%" and
     * fills 42 of 100 on the bar.
     */
    public void updateProgress(int i) {
        percentText.setText(i + "%");
        progressBar.setProgress(i);
    }
}
