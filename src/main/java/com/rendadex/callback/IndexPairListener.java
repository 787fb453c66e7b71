/*
 * Callback reporting that the entry at index changed to the given value.
 */
package com.rendadex.callback;

public interface IndexPairListener
{

    void onPairChanged(int index, int value);

}
