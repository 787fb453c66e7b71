/*
 * Passes each selected photo's path through ImageUtil.encodeBase64 and appends the result to the
 * activity's uploadedImages array. It then sends that array to the activity handler as message
 * 1020. A photo that fails is printed and skipped. The message is still sent when no photos are
 * selected.
 */
package com.rendadex.wx;

import android.os.Message;

import com.rendadex.model.PhotoItem;
import com.rendadex.model.PhotoSelection;
import com.rendadex.util.ImageUtil;

class LoadPublishDataTask
  implements Runnable
{
  final AlumnipublishActivity activity;
  
  LoadPublishDataTask(AlumnipublishActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void run()
  {
    if ((PhotoSelection.getPhotos() != null) && (PhotoSelection.getPhotos().size() >= 1))
    {
      for (int i = 0; i < PhotoSelection.getPhotos().size(); i++)
      {
        try
        {
          this.activity.uploadedImages.put(ImageUtil.encodeBase64(PhotoSelection.getPhotos().get(i).getPath()));
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      }
    }
    Message message = Message.obtain();
    message.obj = this.activity.uploadedImages;
    message.what = 1020;
    this.activity.handler.sendMessage(message);
  }
}
