/*
 * Runs BootActivity's startup steps from numbered messages: opening MainGroup, going to the login
 * screen, tracking a progress dialog, showing toasts, or calling autoLogin or the update dialog.
 * Before touching the dialog, each dialog case checks that it exists, is showing and the activity
 * is not finishing. Unknown codes are ignored.
 */
package com.rendadex.wx;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.rendadex.util.ThreadPool;
import com.rendadex.util.XmppManager;

class BootHandler
  extends Handler
{
  final BootActivity activity;
  
  BootHandler(BootActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void handleMessage(Message message)
  {
    super.handleMessage(message);
    Bundle data = message.getData();
    switch (message.what)
    {
    // Code 7 opens MainGroup with no extras. The login value read from the bundle is not used.
    case 7: 
      data.getInt("login");
      this.activity.startActivityWithExtras(MainGroup.class, null);
      break;
    // 104: the chat login failed, so the login screen opens.
    case 104: 
      this.activity.goToLogin();
      break;
    // Code 22 carries a progress value and acts only while the activity is resumed. At 100 it
    // dismisses the dialog, finishes all activities and runs the XMPP disconnect task on the
    // thread pool if one is set.
    case 22: 
      if (this.activity.isResumed)
      {
        int progress = data.getInt("progress");
        if ((this.activity.progressDialog != null) && (this.activity.progressDialog.isShowing()) && (!this.activity.isFinishing()))
        {
          this.activity.progressDialog.updateProgress(progress);
          if (progress == 100)
          {
            this.activity.progressDialog.dismiss();
            this.activity.app.finishAllActivities();
            if (XmppManager.getInstance().getDisconnectTask() != null) {
              ThreadPool.getExecutor().execute(XmppManager.getInstance().getDisconnectTask());
            }
          }
        }
      }
      break;
    case 24: 
      this.activity.showToast("获取更新文件失败，请稍后再试", this.activity);
      break;
    // Code 102 acts only while resumed. It closes any progress dialog, shows a toast that the
    // network is unstable and falls back to autoLogin.
    case 102: 
      if (this.activity.isResumed)
      {
        if ((this.activity.progressDialog != null) && (this.activity.progressDialog.isShowing()) && (!this.activity.isFinishing())) {
          this.activity.progressDialog.dismiss();
        }
        this.activity.showToast("网络不稳定，请稍后尝试更新", this.activity);
        this.activity.autoLogin();
      }
      break;
    // Code 103 calls autoLogin when returnMode is 0. Any other returnMode shows the update dialog
    // instead.
    case 103: 
      if (this.activity.returnMode == 0)
      {
        this.activity.autoLogin();
        break;
      }
      this.activity.showUpdateDialog();
      break;
    default: 
      break;
    }
  }
}
