package com.rendadex.wx;

/**
 * Login callback that deletes the current tryst by its id.
 */
class TinyTrystReloadTask implements WXApplication.LoginCallback {
    final RefreshClickListener parent;

    TinyTrystReloadTask(RefreshClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onLoginSuccess() {
        parent.activity.deleteTryst(parent.activity.tinyTrystId);
    }
}
