/*
 * After a successful login check, runs a pull-to-refresh load for someOneId, anchored at the id of
 * the first post in feeds. Any exception, including one from an empty feeds list, is printed and
 * ignored.
 */
package com.rendadex.wx;

import com.rendadex.model.AlumniPost;

class AlumniRefreshCallback
  implements WXApplication.LoginCallback
{
  final AlumniActivity activity;
  
  AlumniRefreshCallback(AlumniActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onLoginSuccess()
  {
    try
    {
      this.activity.loadFeeds(this.activity.someOneId, this.activity.feeds.get(0).getId(), AlumniActivity.LoadMode.PULLTOREFERH, this.activity.feedSource);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
}
