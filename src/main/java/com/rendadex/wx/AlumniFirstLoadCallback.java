/*
 * After a successful login check, loads AlumniActivity feeds for someOneId from id 0, with the
 * activity's current load mode and feed source. A JSONException is only printed.
 */
package com.rendadex.wx;

import org.json.JSONException;

class AlumniFirstLoadCallback
  implements WXApplication.LoginCallback
{
  final AlumniActivity activity;
  
  AlumniFirstLoadCallback(AlumniActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onLoginSuccess()
  {
    try
    {
      this.activity.loadFeeds(this.activity.someOneId, 0, this.activity.loadMode, this.activity.feedSource);
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
  }
}
