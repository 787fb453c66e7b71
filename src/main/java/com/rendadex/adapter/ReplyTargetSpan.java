/*
 * Click span over the name being replied to; a tap calls callback.onDelete with the comment's
 * target id rather than its author id.
 */
package com.rendadex.adapter;

import android.view.View;

class ReplyTargetSpan extends AlumniDiscussAdapter.DiscussClickableSpan
{
	final AlumniDiscussAdapter adapter;
	private final int position;

	ReplyTargetSpan(AlumniDiscussAdapter alumniDiscussAdapter, int position)
	{
		alumniDiscussAdapter.super();
		adapter = alumniDiscussAdapter;
		this.position = position;
	}

	@Override
	public void onClick(View widget)
	{
		adapter.callback.onDelete((adapter.comments.get(position)).getTargetId());
	}
}
