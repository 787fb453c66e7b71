/*
 * Receives an ImageView once it is ready, together with its index.
 */
package com.rendadex.callback;

import android.widget.ImageView;

public interface ImageListener
{

    void onImageReady(int index, ImageView image);

}
