/*
 * Turns taps on alumni feed items and the emoji panel into changes on the shared AlumniActivity.
 * It sets fields such as commentMode, selectedIndex, critiqueIndex, praiseIndex and deleteIndex,
 * shows the emoji container and soft keyboard, edits the input text, and opens other activities
 * with Bundle extras. Actions that need a session go through application.checkLoginAsync with a
 * callback object. onRemoveWithValue instead checks isLoggedIn itself and retries after reloading
 * preferences.
 */
package com.rendadex.wx;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendadex.model.AlumniPost;
import com.rendadex.model.Critique;
import com.rendadex.model.OtherPhotoStore;
import com.rendadex.model.PhotoItem;
import com.rendadex.callback.ChatActionListener;
import com.rendadex.util.Emoji;

class AlumniActionHandler implements ChatActionListener {
	final AlumniActivity activity;

	AlumniActionHandler(AlumniActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onBindItem(int index, TextView criticalLabelView,
			TextView creationView, LinearLayout copyContainer) {
		// Stores both label views and the index on the activity. It then hands the same values,
		// plus the copy container, to AlumniLoadCallback2 through the application's login check.
		activity.labelTwo = creationView;
		activity.labelOne = criticalLabelView;
		activity.praiseIndex = index;
		activity.application
				.checkLoginAsync(new AlumniLoadCallback2(this, index,
						criticalLabelView, creationView, copyContainer));
	}

	@Override
	public void onSelect(int index) {
		activity.application
				.checkLoginAsync(new AlumniActionCallback(this, index));
	}

	@Override
	public void onRemove(int index) {
		// Despite its name, this starts a plain comment on the item. It records the item in
		// selectedIndex, focuses the input, raises the keyboard, clears old text and sets the hint
		// 说点什么.
		activity.commentMode = AlumniActivity.CommentMode.DISCUSS;
		activity.selectedIndex = index;
		activity.expressionContainer.setVisibility(View.VISIBLE);
		activity.inputEdit.requestFocus();
		((InputMethodManager) (activity
				.getSystemService(Activity.INPUT_METHOD_SERVICE)))
				.showSoftInput(activity.inputEdit, 0);
		activity.inputEdit.setText(null);
		activity.inputEdit.setHint("说点什么");
	}

	@Override
	public void onSelectWithValue(int index, int value) {
		// Rebuilds the shared OtherPhotoStore from scratch, one PhotoItem per photo URL of the
		// entry. Clearing first keeps photos from a previously opened entry out. Example: an entry
		// with 3 URLs and value 2 gives a 3-item store and position 2 in the extras.
		OtherPhotoStore.getItems().clear();
		int size = activity.feeds.get(index).getPhotoUrls().length;
		for (int idx = 0; idx < size; idx++) {
			PhotoItem item = new PhotoItem();
			item.setUrl(activity.feeds.get(index)
					.getPhotoUrls()[idx]);
			OtherPhotoStore.getItems().add(item);
		}
		Bundle photoBd = new Bundle();
		photoBd.putString("state", "online");
		photoBd.putBoolean("isMine", false);
		photoBd.putInt("position", value);
		activity.startActivityWithExtras(PublishPhotoActivity.class, photoBd);
	}

	@Override
	public void onRemoveWithValue(int index, int value) {
		// Without a session, it reloads preferences and calls itself again. With retryCount 0 and
		// then 1, each call reloads and retries. Once the count reaches 2, BootActivity is opened
		// and the method stops.
		if (!activity.application.isLoggedIn()) {
			if (activity.retryCount == 2) {
				activity.startActivityWithExtras(BootActivity.class, null);
				return;
			}
			activity.application.loadPreferences();
			activity.retryCount += 1;
			onRemoveWithValue(index, value);
			return;
		}
		// Reset once logged in, so the next call gets its own two retries.
		activity.retryCount = 0;
		// Compares the critique author's id with the current user's. Tapping one's own critique
		// only sends message 1017 to the activity handler; anyone else's critique sets up a reply.
		if (activity.feeds.get(index)
				.getCritiques().get(value).getUserId() == activity.application
				.getUserId()) {
			Message msg = Message.obtain();
			msg.what = 1017;
			activity.handler.sendMessage(msg);
		} else {
			// Reply state is the author to reply to, REPLY mode, the feed index and the critique
			// id. Then come the same focus and keyboard steps as onRemove, with a hint naming the
			// author.
			activity.replyTargetUserId = activity.feeds
					.get(index).getCritiques().get(value)
					.getUserId();
			activity.commentMode = AlumniActivity.CommentMode.REPLY;
			activity.critiqueIndex = index;
			activity.replyCritiqueId = activity.feeds
					.get(index).getCritiques().get(value)
					.getId();
			activity.expressionContainer.setVisibility(View.VISIBLE);
			activity.inputEdit.requestFocus();
			((InputMethodManager) (activity
					.getSystemService(Activity.INPUT_METHOD_SERVICE)))
					.showSoftInput(activity.inputEdit, 0);
			activity.inputEdit.setText(null);
			activity.inputEdit
					.setHint("回复  "
							+ activity.feeds
									.get(index).getCritiques().get(value)
									.getUserName() + ":");
		}
	}

	@Override
	public void onUpdate(int index) {
		// The cursor position is both where an emoji token is inserted and the end of the text a
		// delete removes.
		int insertIndex = activity.inputEdit.getSelectionStart();
		Editable fullEditable = activity.inputEdit.getText();
		// 20 and 41 are the delete keys of the emoji pages
		if (index == 20 || index == 41) {
			// Nothing happens with the cursor at 0. If the character before the cursor is ']' and
			// the one 10 places back is '[', the whole 10-character token goes; for example,
			// cursor 12 after "hi[exp_0005]" removes 2..12. Otherwise only one character is
			// removed.
			if (insertIndex >= 1) {
				if (fullEditable.charAt(insertIndex - 1) != ']') {
					fullEditable.delete(insertIndex - 1, insertIndex);
				} else {
					if ((insertIndex >= 10)
							&& (fullEditable.charAt(insertIndex - 10) == '[')) {
						fullEditable.replace(insertIndex - 10, insertIndex, "");
					} else {
						fullEditable.delete(insertIndex - 1, insertIndex);
					}
				}
			}
		} else {
			// Emoji.emojiIds maps the panel index to the drawable resource that the ImageSpan
			// shows.
			int resId = Emoji.emojiIds[index];
			Bitmap bitmap = BitmapFactory.decodeResource(
					activity.getResources(), resId);
			ImageSpan imageSpan = new ImageSpan(activity,
					bitmap);
			String emojiStr = null;
			// The number is zero-padded to 4 digits, so both forms are 10 characters long, which
			// the span over 0..10 relies on. For example, index 7 gives "[exp_0007]" and index 42
			// gives "[exp_0042]".
			if (index < 10) {
				emojiStr = "[exp_000" + index + "]";
			} else if ((index >= 10) && (index < 100)) {
				emojiStr = "[exp_00" + index + "]";
			}
			SpannableString spannableString = new SpannableString(emojiStr);
			spannableString
					.setSpan(imageSpan, 0, 10,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			// Inserted at the cursor: the text holds the token while the span draws the image. The
			// delete branch above matches this same 10-character form.
			fullEditable.insert(insertIndex, spannableString);
		}
	}

	@Override
	public void onDelete(int index) {
		// Opens R_ContactsDetailActivity with the index passed as its target_id extra.
		Bundle bdBundle = new Bundle();
		bdBundle.putInt("target_id", index);
		activity.startActivityWithExtras(R_ContactsDetailActivity.class, bdBundle);
	}

	@Override
	public void onRefresh(int index) {
		// deleteIndex is set first, so it already holds this entry when the confirmation dialog is
		// shown with the activity's dialogListener and updateListener.
		activity.deleteIndex = index;
		activity.showConfirmDialog(activity.popupMenu,
				"是否删除本条校友圈信息?", activity.dialogListener,
				activity.updateListener);
	}

}
