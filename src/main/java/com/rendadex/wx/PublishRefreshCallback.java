/*
 * On login success, submits the post with the activity's uploadedImages, reached through the
 * handler that created this callback.
 */
package com.rendadex.wx;

class PublishRefreshCallback
  implements WXApplication.LoginCallback
{
  final PublishHandler handler;
  
  PublishRefreshCallback(PublishHandler handler)
  {
    this.handler = handler;
  }
  
  @Override
  public void onLoginSuccess()
  {
    this.handler.activity.submitFeelingSay(this.handler.activity.uploadedImages);
  }
}
