/*
 * Receives Umeng multi-platform share callbacks for AlumnipublishActivity. Both onStart and
 * onComplete have empty bodies, so the outcome is not acted on here.
 */
package com.rendadex.wx;

import com.umeng.socialize.bean.MultiStatus;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

class MultiShareListener
  implements SocializeListeners.MulStatusListener
{
  final AlumnipublishActivity activity;
  
  MultiShareListener(AlumnipublishActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onStart() {}
  
  @Override
  public void onComplete(MultiStatus multiStatus, int status, SocializeEntity entity) {}
}
