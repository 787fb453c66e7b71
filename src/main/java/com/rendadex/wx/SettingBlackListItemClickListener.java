/*
 * Opens the contact detail screen for one blacklist row when it is clicked.
 */
package com.rendadex.wx;

import android.os.Bundle;
import android.view.View;

class SettingBlackListItemClickListener implements View.OnClickListener {

    private final SettingSecurityBlackListActivity.BlackListAdapter adapter;
    private final int userId;

    SettingBlackListItemClickListener(SettingSecurityBlackListActivity.BlackListAdapter adapter) {
        this.adapter = adapter;
        // The user id is read from the adapter's currentItem at construction, so the listener must
        // be created while currentItem is the row it is bound to.
        this.userId = adapter.currentItem.getUserId();

    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putInt("target_id", userId);
        adapter.activity.startActivityWithExtras(R_ContactsDetailActivity.class, bundle);
    }
}
