/*
 * Single-method callback that reports one integer index to its listener.
 */
package com.rendadex.callback;

public interface IndexListener
{

    void onIndex(int index);

}
