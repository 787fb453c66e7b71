/*
 * Hands back a View that is ready, keyed by its URL string.
 */
package com.rendadex.callback;

import android.view.View;

public interface ViewListener
{

    void onViewReady(String url, View view);

}
