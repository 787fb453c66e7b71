/*
 * Runs the publish screen's steps from message codes. Code 1020 starts the upload, 100200 drops
 * the uploadedImages array after a server reply, and 100201 finishes the screen after a successful
 * post. PublishResponseHandler sends 100200 and then 100201 from its onSuccess.
 */
package com.rendadex.wx;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.rendadex.model.PhotoSelection;

class PublishHandler
  extends Handler
{
  final AlumnipublishActivity activity;
  
  PublishHandler(AlumnipublishActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void handleMessage(Message message)
  {
    super.handleMessage(message);
    switch (message.what)
    {
    // 1020 arrives once images are encoded. It uploads after a login check.
    case 1020: 
      this.activity.app.checkLoginAsync(new PublishRefreshCallback(this));
      break;
    case 100200: 
      // The array is set to null only when it has entries; an empty array is kept as it is.
      if ((this.activity.uploadedImages != null) && (this.activity.uploadedImages.length() > 0))
      {
        for (int i = 0; i > this.activity.uploadedImages.length(); i++) {
          this.activity.uploadedImages.remove(i);
        }
        this.activity.uploadedImages = null;
      }
      break;
    // 100201 clears the photo selection, hands the new post back to AlumniActivity with result
    // code 100 and closes the publish screen.
    case 100201: 
      PhotoSelection.clear();
      // The dialog is dismissed only if it exists, is showing and the activity is not already
      // finishing.
      if ((this.activity.loadingDialog != null) && (this.activity.loadingDialog.isShowing()) && (!this.activity.isFinishing())) {
        this.activity.loadingDialog.dismiss();
      }
      Intent intent = new Intent(this.activity, AlumniActivity.class);
      Bundle bundle = new Bundle();
      bundle.putSerializable("alumni", this.activity.currentFeeling);
      intent.putExtras(bundle);
      this.activity.setResult(100, intent);
      this.activity.finish();
      break;
    default: 
      break;
    }
  }
}
