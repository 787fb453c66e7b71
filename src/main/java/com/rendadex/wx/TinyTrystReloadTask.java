package com.rendadex.wx;

/**
 * Login callback that reloads the current tryst by its id.
 */
class TinyTrystReloadTask implements WXApplication.LoginCallback {
    final RefreshClickListener parent;

    TinyTrystReloadTask(RefreshClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onLoginSuccess() {
        parent.activity.reloadTryst(parent.activity.tinyTrystId);
    }
}
