/*
 * Login callback that, once login succeeds, sends the stored JSON params to the stored url through
 * the detail activity's submitRequest.
 */
package com.rendadex.wx;

import org.json.JSONObject;

class PostRequestTask implements WXApplication.LoginCallback{
    final WxMiniDateDetailActivity activity;
    private final String url;
    private final JSONObject params;

    PostRequestTask(WxMiniDateDetailActivity activity, JSONObject params, String url){
        this.activity = activity;
        this.params = params;
        this.url = url;
    }
    @Override
    public void onLoginSuccess() {
        activity.submitRequest(params, url);
    }
}
