/*
 * Opens the contact detail screen for the author of the tapped post and passes that post's user id
 * as the "target_id" extra. The position is fixed when AlumniAdapter.getView builds the listener.
 */
package com.rendadex.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.rendadex.wx.R_ContactsDetailActivity;

class AlumniAvatarListener implements View.OnClickListener
{
	final AlumniAdapter adapter;
	private final int position;

	AlumniAvatarListener(AlumniAdapter alumniAdapter, int position)
	{
		adapter = alumniAdapter;
		this.position = position;
	}

	@Override
	public void onClick(View v)
	{
		Intent intent = new Intent(adapter.activity, R_ContactsDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("target_id", (adapter.posts.get(position)).getUserId());
		intent.putExtras(bundle);
		adapter.activity.startActivity(intent);
	}
}
