/*
 * Only onUpdate and onDelete act. onUpdate edits the group chat input at the cursor. Most
 * positions insert an emoji image span over a ten-character text token. Positions 20 and 41
 * instead delete backward, removing a whole token or a single character. onDelete opens the
 * contact detail screen with the position as the target id.
 */
package com.rendadex.wx;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendadex.callback.ChatActionListener;
import com.rendadex.util.Emoji;

class CrowdExpressionListener implements ChatActionListener {

    final CrowdDteailActivity activity;

    CrowdExpressionListener(CrowdDteailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(int position) {

    }

    @Override
    public void onRemove(int position) {

    }


    @Override
    public void onUpdate(int position) {
        int start = activity.inputEdit.getSelectionStart();
        Editable editable = activity.inputEdit.getText();
        // Positions 20 and 41 act as delete; every other position must be a valid index into
        // Emoji.emojiIds.
        if (position != 20&&position != 41) {
            int id = Emoji.emojiIds[position];
            Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), id);
            ImageSpan imageSpan = new ImageSpan(activity, bitmap);
            String str = null;
            // The token is always ten characters, which is why the span covers 0 to 10. For
            // example, position 7 gives [exp_0007] and 35 gives [exp_0035]. A position of 100 or
            // more leaves str null.
            if (position < 10) {
                str = "[exp_000" + position + "]";
            } else if (position >= 10 && position < 100) {
                str = "[exp_00" + position + "]";
            }
            SpannableString spannableString = new SpannableString(str);
            spannableString.setSpan(imageSpan, 0, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            editable.insert(start, spannableString);
        } else {
            // With the cursor at the start of the text, nothing is deleted.
            if (start >= 1) {
                // A ']' with a '[' exactly ten characters back is removed as one token. For
                // example, cursor 12 in 'hi[exp_0003]' removes indices 2 through 11. Otherwise
                // only the previous character goes.
                if (editable.charAt(start - 1) == ']') {
                    if (start >= 10 && editable.charAt(start - 10) == '[') {
                        editable.replace(start - 10, start, "");
                    } else {
                        editable.delete(start - 1, start);
                    }
                } else {
                    editable.delete(start - 1, start);
                }
            }
        }
    }

    @Override
    public void onDelete(int position) {
        Bundle record = new Bundle();
        record.putInt("target_id", position);
        activity.startActivityWithExtras(R_ContactsDetailActivity.class, record);
    }


    @Override
    public void onSelectWithValue(int actionType, int value) {

    }

    @Override
    public void onRemoveWithValue(int actionType, int value) {

    }

    @Override
    public void onRefresh(int position) {

    }

    @Override
    public void onBindItem(int position, TextView link, TextView name, LinearLayout blacklist) {

    }
}
