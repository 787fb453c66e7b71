/*
 * Hands back the TextView at a list position so it can be updated.
 */
package com.rendadex.callback;

import android.widget.TextView;

public interface TextCallback
{

    void onTextUpdate(int position, TextView tv);

}
