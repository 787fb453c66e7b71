/*
 * Share client listener for one platform on the share settings screen. When an operation
 * completes, it clears that platform's authorized flag on the activity and redraws its share view.
 */
package com.rendadex.wx;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

class SettingShareListener implements SocializeListeners.SocializeClientListener {

    private final SettingShareActivity activity;
    private final SHARE_MEDIA media;

    SettingShareListener(SettingShareActivity activity, SHARE_MEDIA media) {
        this.activity = activity;
        this.media = media;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onComplete(int code, SocializeEntity e) {
        // The platform given at construction picks the branch. QZONE, RENREN and SINA each have
        // their flag set to false whatever the result code. WEIXIN_CIRCLE and any other value
        // change nothing.
        if(media == SHARE_MEDIA.QZONE){
            activity.qzoneAuthorized = false;
            activity.updateShareView(activity.qzoneAuthorized, SHARE_MEDIA.QZONE);
        }else if(media == SHARE_MEDIA.RENREN){
            activity.renrenAuthorized = false;
            activity.updateShareView(activity.renrenAuthorized, SHARE_MEDIA.RENREN);
        }else if(media == SHARE_MEDIA.SINA){
            activity.sinaAuthorized = false;
            activity.updateShareView(activity.sinaAuthorized, SHARE_MEDIA.SINA);
        }else if(media == SHARE_MEDIA.WEIXIN_CIRCLE){
        }
    }
}
