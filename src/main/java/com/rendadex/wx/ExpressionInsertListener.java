/*
 * Handles taps on the expression keyboard of AlumnipublishActivity. Only onUpdate does any work;
 * every other ChatActionListener callback has an empty body. A normal key inserts a ten-character
 * code, drawn as its emoji image, at the cursor of contentInput. A delete key removes one whole
 * code, or one character, before the cursor.
 */
package com.rendadex.wx;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Editable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendadex.callback.ChatActionListener;
import com.rendadex.util.Emoji;

class ExpressionInsertListener
  implements ChatActionListener
{
  final AlumnipublishActivity activity;
  
  ExpressionInsertListener(AlumnipublishActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onBindItem(int position, TextView firstView, TextView secondView, LinearLayout layout) {}
  
  @Override
  public void onDelete(int position) {}
  
  @Override
  public void onRefresh(int position) {}
  
  @Override
  public void onRemoveWithValue(int position, int value) {}
  
  @Override
  public void onSelectWithValue(int position, int value) {}
  
  @Override
  public void onUpdate(int position)
  {
    // The cursor position is read before any edit, so both inserts and deletes happen at the
    // current selection start.
    int selectionStart = this.activity.contentInput.getSelectionStart();
    Editable text = this.activity.contentInput.getText();
    // positions 20 and 41 are the delete keys of the expression pages
    if ((position != 20) && (position != 41))
    {
      int resId = Emoji.emojiIds[position];
      Bitmap bitmap = BitmapFactory.decodeResource(this.activity.getResources(), resId);
      ImageSpan span = new ImageSpan(this.activity, bitmap);
      String code = null;
      // Codes are zero-padded so each is exactly ten characters: position 5 gives [exp_0005] and
      // position 25 gives [exp_0025].
      if (position < 10) {
        code = "[exp_000" + position + "]";
      } else if ((position >= 10) && (position < 100)) {
        code = "[exp_00" + position + "]";
      }
      SpannableString spannable = new SpannableString(code);
      // The image span covers the full ten-character code. Flag 33 is
      // Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text typed at either edge is not drawn as part of the
      // image.
      spannable.setSpan(span, 0, 10, 33);
      text.insert(selectionStart, spannable);
    }
    else if (selectionStart >= 1)
    {
      // Deleting needs at least one character before the cursor. If that character is ']' and the
      // one ten back is '[', the whole code goes: in hi[exp_0003] with the cursor at 12, positions
      // 2 to 12 are removed. Otherwise only one character is removed.
      if (text.charAt(selectionStart - 1) == ']')
      {
        if ((selectionStart >= 10) && (text.charAt(selectionStart - 10) == '[')) {
          text.replace(selectionStart - 10, selectionStart, "");
        } else {
          text.delete(selectionStart - 1, selectionStart);
        }
      }
      else
      {
        text.delete(selectionStart - 1, selectionStart);
      }
    }
  }
  
  @Override
  public void onRemove(int position) {}
  
  @Override
  public void onSelect(int position) {}
}
