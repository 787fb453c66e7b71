/*
 * Shows a centered, opaque dialog that renders the app's bundled protocol.html page in a web view,
 * with an OK button. The OK handler is attached in onCreate, so setOkListener must be called
 * before the dialog is first shown.
 */
package com.rendadex.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;

import com.rendadex.wx.R;

public class ProtocolDialog extends Dialog {

    // 一个协议显示组件，一个按钮
    private WebView webView = null;
    private Button okButton = null;

    private String url = null;
    private ConfirmListener okListener = null;

    public ProtocolDialog(Context context) {
        super(context, R.style.CommonDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_protocol_main);
        this.getWindow().setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.alpha = 1.0f;
        this.getWindow().setAttributes(lp);
        okButton = (Button) this.findViewById(R.id.dialog_protocol_ok);
        okButton.setOnClickListener(okListener);

        // 显示协议内容
        webView = (WebView) this.findViewById(R.id.dialog_protocol_center);
        webView.loadUrl("file:///android_asset/protocol.html");
        // Sets GBK as the fallback text encoding for pages that do not declare their own.
        webView.getSettings().setDefaultTextEncodingName("gbk");
        // 无放大效果
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setBuiltInZoomControls(false);
    }

    public void setOkListener(ConfirmListener listener) {
        this.okListener = listener;
    }
}
