/*
 * After a successful login check, loads AlumniActivity feeds for the application's current user id
 * from id 0, with the activity's load mode and feed source. A JSONException is only printed.
 */
package com.rendadex.wx;

import org.json.JSONException;

class AlumniLoadCallback
  implements WXApplication.LoginCallback
{
  final AlumniActivity activity;
  
  AlumniLoadCallback(AlumniActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onLoginSuccess()
  {
    try
    {
      this.activity.loadFeeds(this.activity.application.getUserId(), 0, this.activity.loadMode, this.activity.feedSource);
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
  }
}
