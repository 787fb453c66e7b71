/*
 * First-button handler for a two-button dialog that only dismisses it; the activity reference it
 * holds is not used.
 */
package com.rendadex.wx;

import android.view.View;

import com.rendadex.dialog.FirstActionListener;
import com.rendadex.dialog.TwoButtonDialog;

class DialogDismissClickListener implements FirstActionListener {

    final ContactsActivity activity;
    private final TwoButtonDialog dialog;

    DialogDismissClickListener(ContactsActivity activity, TwoButtonDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }

}
