/*
 * Opens R_ContactsDetailActivity for the tryst's publisher, passing the publisher id under
 * "target_id" in a Bundle given to startActivityWithExtras.
 */
package com.rendadex.wx;

import android.os.Bundle;
import android.view.View;

class ContactsOpenClickListener implements View.OnClickListener {
    final WxMiniDateDetailActivity activity;

    ContactsOpenClickListener(WxMiniDateDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putInt("target_id", activity.tryst.getPublisherId());
        activity.startActivityWithExtras(R_ContactsDetailActivity.class, bundle);
    }
}
