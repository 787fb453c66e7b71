/*
 * Edits the answer input when an emoji panel item is tapped; only onUpdate acts, and the other
 * callbacks are empty. Indices 20 and 41 act as a backspace that removes either one character or a
 * whole ten-character emoji code before the cursor. Any other index appends a code whose text is
 * drawn as the matching emoji bitmap.
 */
package com.rendadex.wx;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendadex.callback.ChatActionListener;
import com.rendadex.util.Emoji;

class WxAskEmojiListener implements ChatActionListener {
	final WxAskAnswerActivity activity;

	WxAskEmojiListener(WxAskAnswerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onBindItem(int position, TextView ansView, TextView timeView,
			LinearLayout layout) {

	}

	@Override
	public void onSelect(int position) {

	}

	@Override
	public void onRemove(int position) {

	}

	@Override
	public void onUpdate(int index) {
		int selection = activity.inputEditText.getSelectionStart();
		Editable editable = activity.inputEditText.getText();

		if (index == 20 || index == 41) { // 删除图标的位置
			if (selection >= 1) {
				char c = editable.charAt(selection - 1);
				if (c == ']') {
					// Each code is ten characters, such as "[exp_0007]", so a '[' exactly ten
					// places back marks a whole code to remove; with fewer than ten characters
					// before the cursor, only the ']' is deleted.
					if (selection < 10) {
						editable.delete(selection - 1, selection);
					} else {
						char preChar = editable.charAt(selection - 10);
						if (preChar == '[') {
							editable.replace(selection - 10, selection, "");
						} else {
							editable.delete(selection - 1, selection);
						}
					}
				} else {
					editable.delete(selection - 1, selection);
				}
			}
		} else {
			int icon = Emoji.emojiIds[index];
			Bitmap b = BitmapFactory.decodeResource(activity.getResources(),
					icon);
			ImageSpan imageSpan = new ImageSpan(activity, b);
			SpannableString spannableString = null;
			// Zero padding keeps every code ten characters long, which matches the span range 0 to
			// 10: index 5 gives "[exp_0005]" and index 25 gives "[exp_0025]".
			if (index < 10) {
				spannableString = new SpannableString("[exp_000" + index + "]");
			} else if (index >= 10 && index < 100) {
				spannableString = new SpannableString("[exp_00" + index + "]");
			}
			spannableString.setSpan(imageSpan, 0, 10,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			// The code goes at the end of the text, not at the cursor.
			activity.inputEditText.append(spannableString);
		}

	}

	@Override
	public void onDelete(int position) {

	}

	@Override
	public void onRefresh(int position) {

	}

	@Override
	public void onSelectWithValue(int position, int index) {

	}

	@Override
	public void onRemoveWithValue(int position, int index) {

	}
}
