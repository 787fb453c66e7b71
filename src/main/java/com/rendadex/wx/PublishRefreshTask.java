/*
 * Login callback that calls saveTryst on the publish activity once login succeeds.
 */
package com.rendadex.wx;

class PublishRefreshTask implements WXApplication.LoginCallback {
    final WxMiniDatePublishActivity activity;

    PublishRefreshTask(WxMiniDatePublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoginSuccess() {
        activity.saveTryst();
    }
}
