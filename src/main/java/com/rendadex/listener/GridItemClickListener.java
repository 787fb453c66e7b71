/*
 * Turns a tap on one page of the emoji grid into a global emoji index and passes it to
 * ChatActionListener.onUpdate.
 */
package com.rendadex.listener;

import android.view.View;
import android.widget.AdapterView;

import com.rendadex.callback.ChatActionListener;
import com.rendadex.util.Emoji;

public class GridItemClickListener implements AdapterView.OnItemClickListener {
    private int page = 0;
    private ChatActionListener handler = null;

    public GridItemClickListener(int page, ChatActionListener handler) {
        this.handler = handler;
        this.page = page;
    }

    //页码乘以每页的表情数再加上位置，得到表情的总序号
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // For example, with 3 rows and 7 columns per page, a tap at position 4 on page 2 gives
        // 2*21+4 = 46.
        handler.onUpdate(page * Emoji.rows * Emoji.columns + position);
    }
}
