package com.rendadex.wx;

import android.os.Bundle;
import android.view.View;

class SettingBlackListItemClickListener implements View.OnClickListener {

    private final SettingSecurityBlackListActivity.BlackListAdapter adapter;

    SettingBlackListItemClickListener(SettingSecurityBlackListActivity.BlackListAdapter adapter) {
        this.adapter = adapter;

    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putInt("target_id", adapter.currentItem.getUserId());
        adapter.activity.startActivityWithExtras(R_ContactsDetailActivity.class, bundle);
    }
}
