/*
 * Shows a centered, opaque dialog with either a text input or a content message, cancel and OK
 * buttons, and a clickable bottom link line. Every setter only stores a value, and onCreate
 * applies them all once, so they must be called before the dialog is first shown. After that,
 * getInput reads what the user typed.
 */
package com.rendadex.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.rendadex.wx.R;

public class TwoButtonDialog extends Dialog {

    // 一个问题显示组件，两个按钮
    private EditText inputField = null;
    private TextView contentView = null;
    /**
     * This text is shown in contentView, and is rendered as HTML markup when htmlEnabled is true.
     */
    private String contentText = "";
    // 在最底部的超文本链接
    private String bottomText = "";

    private Button cancelButton = null;
    private Button okButton = null;
    private TextView linkView = null;

    private FirstActionListener cancelListener = null;
    private SecondActionListener okListener = null;
    private ThirdActionListener linkListener = null;

    /**
     * True shows contentView in place of the input field; false, the default, shows the input
     * field instead.
     */
    private boolean showContentOnly = false;
    private boolean htmlEnabled = false;

    /**
     * An empty string keeps the button label from the layout; null would fail at equals in
     * onCreate.
     */
    private String cancelText = "";
    private String okText = "";

    public TwoButtonDialog(Context context) {
        super(context, R.style.CommonDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_twobutton_main);
        this.getWindow().setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.alpha = 1.0f;
        this.getWindow().setAttributes(lp);

        inputField = (EditText) this.findViewById(R.id.dialog_edittext);
        contentView = (TextView) this.findViewById(R.id.dialog_textcontent);
        cancelButton = (Button) this.findViewById(R.id.dialog_twobutton_cancel);
        okButton = (Button) this.findViewById(R.id.dialog_twobutton_ok);
        if (!cancelText.equals("")) {
            cancelButton.setText(cancelText);
        }
        if (!okText.equals("")) {
            okButton.setText(okText);
        }

        linkView = (TextView) this.findViewById(R.id.dialog_add_friends);

        if (showContentOnly) {
            // INVISIBLE keeps the hidden view's space, so the dialog keeps the same size in both
            // modes.
            inputField.setVisibility(View.INVISIBLE);
            contentView.setVisibility(View.VISIBLE);
        } else {
            inputField.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.INVISIBLE);
        }

        linkView.setText(bottomText);

        if (htmlEnabled) {
            // Html.fromHtml turns tags into styled text; for example, "<b>Hi</b>" shows Hi in
            // bold.
            contentView.setText(Html.fromHtml(contentText));
        } else {
            contentView.setText(contentText);
        }
        cancelButton.setOnClickListener(cancelListener);
        okButton.setOnClickListener(okListener);
        linkView.setOnClickListener(linkListener);
    }

    public void setContentText(String text) {
        this.contentText = text;
    }

    public void setHtmlEnabled(boolean htmlEnabled) {
        this.htmlEnabled = htmlEnabled;
    }

    public void setContentOnly(boolean enable) {
        this.showContentOnly = enable;
    }

    public void setCancelText(String text) {
        this.cancelText = text;
    }

    public void setOkText(String text) {
        this.okText = text;
    }

    public void setLinkText(String text) {
        this.bottomText = text;
    }

    /**
     * This works only after onCreate has found the input field; before the first show, inputField
     * is null.
     */
    public String getInput() {
        return inputField.getText().toString();
    }

    public void setCancelListener(FirstActionListener l) {
        this.cancelListener = l;
    }

    public void setOkListener(SecondActionListener l) {
        this.okListener = l;
    }

}
