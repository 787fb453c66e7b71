/*
 * Callback contract for chat list rows. Each method reports an item position for update, remove,
 * select, delete, refresh or binding, and some also carry an int value.
 */
package com.rendadex.callback;

import android.widget.LinearLayout;
import android.widget.TextView;

public interface ChatActionListener
{

    void onUpdate(int position);

    void onRemove(int position);

    void onRemoveWithValue(int position, int value);

    void onSelect(int position);

    void onSelectWithValue(int position, int value);

    void onDelete(int position);

    void onRefresh(int position);

    void onBindItem(int position, TextView msg, TextView nickname, LinearLayout download);

}
