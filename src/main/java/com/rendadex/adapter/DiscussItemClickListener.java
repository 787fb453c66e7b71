/*
 * Handles a tap on a comment row and reports the owning post's position and the comment's index
 * through callback.onRemoveWithValue.
 */
package com.rendadex.adapter;

import android.view.View;

class DiscussItemClickListener implements View.OnClickListener
{
	final AlumniDiscussAdapter adapter;
	private final int position;

	DiscussItemClickListener(AlumniDiscussAdapter alumniDiscussAdapter, int position)
	{
		adapter = alumniDiscussAdapter;
		this.position = position;
	}

	@Override
	public void onClick(View arg0)
	{
		adapter.callback.onRemoveWithValue(adapter.postPosition, position);
	}
}
