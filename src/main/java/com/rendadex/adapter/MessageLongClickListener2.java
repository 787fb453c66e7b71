/*
 * Long-press handler that builds a new PromptDialog for the message at its position and stores it
 * on the adapter, where CopyMenuListener can dismiss it. Type 1 messages get mineMenu with copy
 * shown; all other types get otherMenu with copy hidden.
 */
package com.rendadex.adapter;

import android.view.View;
import android.view.View.OnLongClickListener;

import com.rendadex.dialog.PromptDialog;

class MessageLongClickListener2 implements OnLongClickListener{

	final ChatAdapter2 adapter;
	private final int position;
	
	MessageLongClickListener2(ChatAdapter2 adapter,int position){
		this.adapter=adapter;
		this.position=position;
	}
	
	@Override
	public boolean onLongClick(View v) {

		
		if(adapter.messages.get(position).getType()==1){
			adapter.mineMenu = new PromptDialog(adapter.activity);
			adapter.mineMenu.setCopyVisible(true);
			adapter.mineMenu.setCopyListener(new CopyMenuListener(this,position));
			adapter.mineMenu.setDeleteListener(new DeleteLastItemListener(this, position));
			adapter.mineMenu.setCanceledOnTouchOutside(true);
			if(!adapter.mineMenu.isShowing()){
				adapter.mineMenu.show();
			}
		}else{

		
			adapter.otherMenu=new PromptDialog(adapter.activity);
			adapter.otherMenu.setCopyVisible(false);
			adapter.otherMenu.setDeleteListener(new DeleteLastItemSecondaryListener(this, position));
			adapter.otherMenu.setCanceledOnTouchOutside(true);
			if(!adapter.otherMenu.isShowing()){
				adapter.otherMenu.show();
			}
		}
		
		// Returning false leaves the long press unconsumed, so a click listener on the same view
		// may also fire.
		return false;
	}
	
	}
