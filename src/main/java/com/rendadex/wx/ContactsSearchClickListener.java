/*
 * Second-button handler for a two-button search dialog. It reads the typed text and, if that text
 * is not empty, opens ContactsServerSearchActivity with it as the 'info' extra and closes the
 * dialog.
 */
package com.rendadex.wx;

import android.content.Intent;
import android.view.View;

import com.rendadex.dialog.SecondActionListener;
import com.rendadex.dialog.TwoButtonDialog;

class ContactsSearchClickListener implements SecondActionListener {

    final ContactsActivity activity;
    private final TwoButtonDialog dialog;

    ContactsSearchClickListener(ContactsActivity activity, TwoButtonDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        String search_info = dialog.getInput();
        // Empty input only shows a toast and leaves the dialog open. Whitespace-only text does not
        // count as empty.
        if (search_info.equals("")) {
            activity.showToast("请输入搜索信息", activity);
        } else {
            Intent searchIntent = new Intent(activity, ContactsServerSearchActivity.class);
            searchIntent.putExtra("info", search_info);
            activity.startActivity(searchIntent);
            dialog.dismiss();
        }
    }

}
