/*
 * Listens for Umeng share-post events from AlumnipublishActivity but does nothing on start or on
 * completion, so the post's outcome is not acted on here.
 */
package com.rendadex.wx;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

class SharePostListener
  implements SocializeListeners.SnsPostListener
{
  final AlumnipublishActivity activity;
  
  SharePostListener(AlumnipublishActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onStart() {}
  
  @Override
  public void onComplete(SHARE_MEDIA media, int status, SocializeEntity entity) {}
}
