/*
 * Links the chat emoji panel to the message input of ChatActivity: a key either inserts an emoji
 * token shown as an image or deletes backwards, removing a whole token at once. Only onUpdate and
 * onDelete do anything; the other callbacks are empty.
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

class EmojiSelectListener implements ChatActionListener {

	final ChatActivity activity;

	EmojiSelectListener(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSelect(int num) {

	}

	@Override
	public void onRemove(int num) {

	}

	@Override
	public void onSelectWithValue(int num, int value) {

	}

	@Override
	public void onRemoveWithValue(int num, int value) {

	}

	@Override
	public void onUpdate(int num) {

		// All edits happen at the selection start, so an inserted emoji goes where the caret is.
		int iCursorStart = activity.inputEdit.getSelectionStart();
		Editable oEditable = activity.inputEdit.getText();
		// 20 and 41 are the delete keys of the emoji panel
		if (num == 20 || num==41) {
            if (iCursorStart >= 1){
                // Every emoji token is ten characters long, such as [exp_0005]. Example: text
                // hi[exp_0005] with the cursor at 12 has ']' at 11 and '[' at 2, so characters 2
                // to 12 go in one step; otherwise only one character is deleted.
                if ( oEditable.charAt(iCursorStart-1) == ']'){
                    if ((iCursorStart >= 10) && oEditable.charAt(iCursorStart-10) == '['){
                        oEditable.replace(iCursorStart-10, iCursorStart, "");
                    }else {
                        oEditable.delete(iCursorStart - 1, iCursorStart);
                    }
                }else {
                    oEditable.delete(iCursorStart - 1, iCursorStart);
                }
            }
		} else {
			int resId = Emoji.emojiIds[num];
			Bitmap bitmap = BitmapFactory
					.decodeResource(activity.getResources(),
							resId);
			ImageSpan imageSpan = new ImageSpan(activity, bitmap);
			String emojiStr = null;
			// Zero padding keeps the token at ten characters for num 0 to 99: 5 gives [exp_0005]
			// and 23 gives [exp_0023], which is why the image span covers 0 to 10.
			if(num<10){
				emojiStr = "[exp_000"+num+"]";
			}else if(num<100 && num>=10){
				emojiStr = "[exp_00"+num+"]";
			}
			SpannableString spannableString = new SpannableString(
					emojiStr);
			spannableString.setSpan(imageSpan, 0, 10,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			oEditable.insert(iCursorStart, spannableString);
		}
	}

	@Override
	public void onDelete(int num) {
		// Opens the contact detail screen, passing the given number as target_id.
		Bundle bundle = new Bundle();
		bundle.putInt("target_id", num);
		activity.startActivityWithExtras(R_ContactsDetailActivity.class,
				bundle);
	}

	@Override
	public void onRefresh(int num) {

	}

	@Override
	public void onBindItem(int num, TextView digView, TextView renameView,
			LinearLayout textView) {
	}
}
