/*
 * Copy action of the text-message menu. It puts the message's content on the system clipboard,
 * using android.text's ClipboardManager below API 11 and android.content's from 11 up. It then
 * dismisses the adapter's mineMenu and clears that field. It reaches the adapter's activity and
 * message list through the MessageLongClickListener2 that created it.
 */
package com.rendadex.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.View;

import com.rendadex.dialog.FirstActionListener;

class CopyMenuListener implements FirstActionListener{
	final MessageLongClickListener2 parentListener;
	private final int position;
	CopyMenuListener(MessageLongClickListener2 pListener,int position){
		this.parentListener=pListener;
		this.position=position;
	}
	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		int currentapiVersion = android.os.Build.VERSION.SDK_INT;
		if (currentapiVersion < 11) {

			android.text.ClipboardManager clip=(android.text.ClipboardManager)parentListener.adapter.activity.getSystemService(Context.CLIPBOARD_SERVICE);
			clip.setText(parentListener.adapter.messages.get(position).getContent());
			
		} else {
			android.content.ClipboardManager cmb = (android.content.ClipboardManager) parentListener.adapter.activity.
					getSystemService(Context.CLIPBOARD_SERVICE);

			cmb.setText(parentListener.adapter.messages.get(position).getContent());
		}
		Log.d("xxx", "currentapiVersion = " + currentapiVersion);
		
		parentListener.adapter.mineMenu.dismiss();
		parentListener.adapter.mineMenu=null;
	}
	
	
}
