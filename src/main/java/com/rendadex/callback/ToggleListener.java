/*
 * Reports a boolean state for the item at the given index.
 */
package com.rendadex.callback;

public interface ToggleListener
{

    void onToggle(int index, boolean value);

}
