/*
 * After a successful login check, runs a pull-to-refresh load for the application's current user
 * id, anchored at the first post's id in feeds. Any exception, including an empty list, is printed
 * and ignored.
 */
package com.rendadex.wx;

import com.rendadex.model.AlumniPost;

class AlumniRefreshCallbackWithId
  implements WXApplication.LoginCallback
{
  final AlumniActivity activity;
  
  AlumniRefreshCallbackWithId(AlumniActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onLoginSuccess()
  {
    try
    {
      this.activity.loadFeeds(this.activity.application.getUserId(), this.activity.feeds.get(0).getId(), AlumniActivity.LoadMode.PULLTOREFERH, this.activity.feedSource);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
}
