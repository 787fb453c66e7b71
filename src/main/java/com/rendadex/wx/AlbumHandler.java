/*
 * Closes the AlbumActivity it wraps when any message arrives, whatever its code or contents.
 */
package com.rendadex.wx;

import android.os.Handler;
import android.os.Message;

class AlbumHandler
  extends Handler
{
  final AlbumActivity activity;
  
  AlbumHandler(AlbumActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void handleMessage(Message message)
  {
    this.activity.finish();
  }
}
