/*
 * Receives the Umeng authorization result for the one share platform chosen at construction. On
 * success it marks that platform as selected in AlumnipublishActivity and shows its clicked
 * drawable for QZone, Renren or Sina. WeChat Moments and any other platform change nothing. An
 * error or a cancel shows a short toast.
 */
package com.rendadex.wx;

import android.os.Bundle;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;

class ShareAuthListener
  implements SocializeListeners.UMAuthListener
{
  final AlumnipublishActivity activity;
  private final SHARE_MEDIA media;
  
  ShareAuthListener(AlumnipublishActivity activity, SHARE_MEDIA media)
  {
    this.activity = activity;
    this.media = media;
  }
  
  @Override
  public void onStart(SHARE_MEDIA platform) {}
  
  @Override
  public void onError(SocializeException e, SHARE_MEDIA platform)
  {
    Toast.makeText(this.activity, "授权错误", 0).show();
  }
  
  @Override
  public void onComplete(Bundle bundle, SHARE_MEDIA platform)
  {
    bundle.getString("uid");
    // The branch depends on the platform stored at construction, not on the platform argument of
    // the callback.
    if (this.media == SHARE_MEDIA.QZONE)
    {
      this.activity.qqSelected = true;
      this.activity.shareQqButton.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.qq_zone_click));
    }
    else if (this.media == SHARE_MEDIA.RENREN)
    {
      this.activity.renrenSelected = true;
      this.activity.shareRenrenButton.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.renren_click));
    }
    else if (this.media == SHARE_MEDIA.SINA)
    {
      this.activity.sinaSelected = true;
      this.activity.shareSinaButton.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.sian_click));
    }
    else if (this.media == SHARE_MEDIA.WEIXIN_CIRCLE) {}
  }
  
  @Override
  public void onCancel(SHARE_MEDIA platform)
  {
    Toast.makeText(this.activity, "授权取消", 0).show();
  }
}
