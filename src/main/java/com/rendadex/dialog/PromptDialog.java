/*
 * Shows a centered, opaque dialog with copy and delete buttons whose visibility and click handlers
 * come from fields set before it is shown. onCreate reads copyVisible and deleteHidden once, so
 * changing them after the first show has no effect on the buttons.
 */
package com.rendadex.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.rendadex.wx.R;

public class PromptDialog extends Dialog {

    // 一个拷贝按钮一个删除按钮
    private Button deleteButton = null;
    private Button copyButton = null;
    private FirstActionListener copyListener = null;
    private SecondActionListener deleteListener = null;
    private boolean copyVisible = false;
    private boolean deleteHidden = false;

    public PromptDialog(Context context) {
        super(context, R.style.CommonDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_prompt_option_main);
        this.getWindow().setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.alpha = 1.0f;
        this.getWindow().setAttributes(lp);

        copyButton = (Button) this.findViewById(R.id.dialog_prompt_copy);
        deleteButton = (Button) this.findViewById(R.id.dialog_prompt_delete);

        // 该标志为真时隐藏删除按钮
        if (deleteHidden) {
            // copyVisible is not consulted in this branch, and the copy button keeps whatever
            // visibility the layout gives it.
            deleteButton.setVisibility(View.GONE);
        } else {
            // With the defaults, where both flags are false, only the delete button shows, because
            // copyVisible must be set to true to reveal copy.
            if (!copyVisible) {
                copyButton.setVisibility(View.GONE); // 完全不可见
            } else {
                copyButton.setVisibility(View.VISIBLE);
            }
        }
        // Listeners set after onCreate are not attached; a null listener leaves its button with no
        // click handler.
        copyButton.setOnClickListener(copyListener);
        deleteButton.setOnClickListener(deleteListener);
    }

    public void setCopyListener(FirstActionListener listener) {
        this.copyListener = listener;
    }

    public void setDeleteListener(SecondActionListener listener) {
        this.deleteListener = listener;
    }

    public void setCopyVisible(boolean copyVisible) {
        this.copyVisible = copyVisible;
    }

    public void setDeleteHidden(boolean deleteHidden) {
        this.deleteHidden = deleteHidden;
    }
}
