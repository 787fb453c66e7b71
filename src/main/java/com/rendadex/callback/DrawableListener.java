/*
 * Receives an AnimationDrawable once it is ready, together with its index.
 */
package com.rendadex.callback;

import android.graphics.drawable.AnimationDrawable;

public interface DrawableListener
{

    void onFrameReady(int index, AnimationDrawable drawable);

}
