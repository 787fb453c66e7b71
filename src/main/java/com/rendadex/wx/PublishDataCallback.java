/*
 * Once the login check succeeds, submits the post with the image array given at construction, not
 * the activity's uploadedImages field.
 */
package com.rendadex.wx;

import org.json.JSONArray;

class PublishDataCallback
  implements WXApplication.LoginCallback
{
  final AlumnipublishActivity activity;
  private final JSONArray array;
  
  PublishDataCallback(AlumnipublishActivity activity, JSONArray array)
  {
    this.activity = activity;
    this.array = array;
  }
  
  @Override
  public void onLoginSuccess()
  {
    this.activity.submitFeelingSay(this.array);
  }
}
