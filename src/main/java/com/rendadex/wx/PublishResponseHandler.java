/*
 * Handles the server's reply to a publish request. Each successful HTTP reply first asks the
 * handler to drop the encoded images with 100200. Result 1 then refreshes the session, parses the
 * returned post into currentFeeling and sends 100201 to close the screen. Any other result, and
 * both HTTP failure paths, show a toast, hide the loading dialog and make the finish button
 * clickable again so the user can retry.
 */
package com.rendadex.wx;

import android.annotation.SuppressLint;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

class PublishResponseHandler
  extends JsonHttpResponseHandler
{
  final AlumnipublishActivity activity;
  
  PublishResponseHandler(AlumnipublishActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  @SuppressLint({"NewApi"})
  public void onSuccess(int statusCode, Header[] headers, JSONObject response)
  {
    super.onSuccess(statusCode, headers, response);
    this.activity.handler.obtainMessage(100200).sendToTarget();
    // optInt gives 0 when result is missing or not a number. That value falls through to the
    // generic network-busy toast.
    int result = response.optInt("result");
    if (result == 1)
    {
      this.activity.app.touchSession();
      this.activity.currentFeeling = this.activity.parseFeelingSay(response);
      this.activity.handler.obtainMessage(100201).sendToTarget();
    }
    else if (result == -1)
    {
      this.activity.showToast("请输入内容", this.activity);
    }
    else if (result == -2)
    {
      this.activity.showToast("网络繁忙，请重试", this.activity);
    }
    else if (result == -3)
    {
      this.activity.showToast("网络繁忙，请重试", this.activity);
    }
    else if (result == -4)
    {
      this.activity.showToast("网络繁忙，请重试", this.activity);
    }
    else if (result == -5)
    {
      this.activity.showToast("网络繁忙，请重试", this.activity);
    }
    else if ((result != -97) && (result != -99))
    {
      if (result == -98)
      {
        this.activity.showToast("账号在其他设备登录,您被迫下线!", this.activity);
        WXApplication.getInstance().logout(this.activity);
      }
      else
      {
        this.activity.showToast("网络繁忙，请重试", this.activity);
      }
    }
    else
    {
      this.activity.showToast("登录失效", this.activity);
      WXApplication.getInstance().logout(this.activity);
    }
    // The logout paths still reach this cleanup, so every result except 1 closes the dialog and
    // re-enables the finish button.
    if (result != 1)
    {
      if ((this.activity.loadingDialog != null) && (this.activity.loadingDialog.isShowing()) && (!this.activity.isFinishing())) {
        this.activity.loadingDialog.dismiss();
      }
      this.activity.finishButton.setClickable(true);
    }
  }
  
  @Override
  public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
  {
    super.onFailure(statusCode, headers, responseString, throwable);
    if ((this.activity.loadingDialog != null) && (this.activity.loadingDialog.isShowing()) && (!this.activity.isFinishing())) {
      this.activity.loadingDialog.dismiss();
    }
    this.activity.finishButton.setClickable(true);
    this.activity.showToast("网络繁忙，请重试", this.activity);
  }
  
  @Override
  public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse)
  {
    super.onFailure(statusCode, headers, throwable, errorResponse);
    if ((this.activity.loadingDialog != null) && (this.activity.loadingDialog.isShowing()) && (!this.activity.isFinishing())) {
      this.activity.loadingDialog.dismiss();
    }
    this.activity.finishButton.setClickable(true);
    this.activity.showToast("网络繁忙，请重试", this.activity);
  }
}
