/*
 * After a share post, status 200 marks the friend option as selected and switches its button to
 * the clicked drawable. Any other status leaves the selection unchanged and shows a short toast
 * that sharing failed.
 */
package com.rendadex.wx;

import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

class SharePostResultListener
  implements SocializeListeners.SnsPostListener
{
  final AlumnipublishActivity activity;
  
  SharePostResultListener(AlumnipublishActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onStart() {}
  
  @Override
  public void onComplete(SHARE_MEDIA media, int status, SocializeEntity entity)
  {
    if (status == 200)
    {
      this.activity.shareFriendButton.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.friend_alumni_click));
      this.activity.friendSelected = true;
      return;
    }
    Toast.makeText(this.activity, "分享失败", 0).show();
  }
}
