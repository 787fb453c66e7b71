/*
 * Edits the question input of WxAskPublishActivity from an emoticon panel; of all the callbacks,
 * only onUpdate does anything. Types 20 and 41 act as backspace: a whole ten-character tag is
 * removed when the cursor sits just after one, otherwise a single character. Any other type
 * inserts a tag such as "[exp_0007]" at the cursor, with an ImageSpan over its ten characters. The
 * text therefore stores the tag while the field shows the picture from Emoji.emojiIds.
 */
package com.rendadex.wx;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendadex.callback.ChatActionListener;
import com.rendadex.util.Emoji;

class EmoticonInsertListener implements ChatActionListener {
	final WxAskPublishActivity activity;

	EmoticonInsertListener(final WxAskPublishActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSelect(final int type) {

	}

	@Override
	public void onDelete(final int type) {

	}

	@Override
	public void onRemove(final int type) {

	}

	@Override
	public void onRefresh(final int type) {

	}

	@Override
	public void onUpdate(final int type) {
		final int positionSpan = activity.inputEditText.getSelectionStart();
		final Editable editable = activity.inputEditText.getText();
		// 20 and 41 are the delete keys of the emoticon pages
		if (type == 20 || type == 41) {
			// With the cursor at 0 there is nothing before it, so nothing is deleted.
			if (positionSpan >= 1) {
				if (editable.charAt(positionSpan - 1) == ']') {
					// A tag is "[exp_" plus four digits plus "]", ten characters in all, so with
					// the cursor at 25, ']' at 24 and '[' at 15, the range 15 to 25 is removed.
					if (positionSpan >= 10 && editable.charAt(positionSpan - 10) == '[')
						editable.replace(positionSpan - 10, positionSpan, "");
					else
						editable.delete(positionSpan - 1, positionSpan);
				} else
					editable.delete(positionSpan - 1, positionSpan);
			}
			return;
		}
		final int id = Emoji.emojiIds[type];
		final Bitmap pic = BitmapFactory.decodeResource(activity.getResources(), id);
		final ImageSpan imageSpan = new ImageSpan(activity, pic);
		String filter = null;
		// Type 7 gives "[exp_0007]" and type 42 gives "[exp_0042]"; both are ten characters,
		// matching the span range 0 to 10 below.
		if (type < 10) {
			filter = "[exp_000" + type + "]";
		} else if (type >= 10 && type < 100) {
			filter = "[exp_00" + type + "]";
		}
		final SpannableString spannableString = new SpannableString(filter);
		spannableString.setSpan(imageSpan, 0, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		activity.showToast(positionSpan + "", activity);
		editable.insert(positionSpan, spannableString);
	}

	@Override
	public void onBindItem(final int type, final TextView textTitle, final TextView textSubTitle,
			final LinearLayout layout) {

	}

	@Override
	public void onSelectWithValue(final int type, final int count) {

	}

	@Override
	public void onRemoveWithValue(final int type, final int count) {

	}
}
