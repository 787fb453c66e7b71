/*
 * Each row click posts empty message 100001 to the adapter's handler, which decides what it means.
 */
package com.rendadex.adapter;

import android.view.View;
import android.view.View.OnClickListener;

class ResendClickListener implements OnClickListener{
	final ChatAdapter2 adapter;
	
	ResendClickListener(ChatAdapter2 adapter){
		this.adapter=adapter;
	}
	@Override
	public void onClick(View v) {
		adapter.handler.sendEmptyMessage(100001);
	}
}
