/*
 * Click span over a comment's author name; a tap calls callback.onDelete with that comment's
 * author id. alumniDiscussAdapter.super() supplies the enclosing adapter that the inner base class
 * needs.
 */
package com.rendadex.adapter;

import android.view.View;

class AuthorSpan extends AlumniDiscussAdapter.DiscussClickableSpan
{
	final AlumniDiscussAdapter adapter;
	private final int position;

	AuthorSpan(AlumniDiscussAdapter alumniDiscussAdapter, int position)
	{
		alumniDiscussAdapter.super();
		adapter = alumniDiscussAdapter;
		this.position = position;
	}

	@Override
	public void onClick(View widget)
	{
		adapter.callback.onDelete((adapter.comments.get(position)).getAuthorId());
	}
}
