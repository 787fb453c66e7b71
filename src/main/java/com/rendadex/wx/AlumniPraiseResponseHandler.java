/*
 * Handles the server reply to praising the feed at a given position, and updates both the cached
 * feed and its row views. On result 1 with an unpraised feed, it appends the user's nickname to
 * the feed's praiser names and to the shown text, switches the praise icon and sets praise state
 * 2. An already-praised feed only gets a toast. Other codes toast, and login codes also log out.
 * The JSON failure overload toasts; the string overload only calls super.
 */
package com.rendadex.wx;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

class AlumniPraiseResponseHandler extends JsonHttpResponseHandler {
	final AlumniActivity activity;
	private final int position;
	private final TextView countView;
	private final LinearLayout layout;
	private final TextView praiseView;

	AlumniPraiseResponseHandler(final AlumniActivity activity, final int position, final TextView countView,
			final LinearLayout layout, final TextView praiseView) {
		this.activity = activity;
		this.position = position;
		this.countView = countView;
		this.layout = layout;
		this.praiseView = praiseView;
	}

	@Override
	public void onSuccess(final int statusCode, final Header[] headers, final JSONObject response) {
		final int result = response.optInt("result");
		if (result == 1) {
			this.activity.application.touchSession();
			try {
				// Any exception in this block, for example from a stale position, is printed and
				// the rest of the update is skipped.
				if (!this.activity.feeds.get(this.position).isPraised()) {
					if (this.activity.feeds.get(this.position).hasPraises()) {
						// With existing praisers the nickname is added after a comma, so shown
						// text "A,B" becomes "A,B,Me".
						this.countView.append("," + this.activity.application.getNickName());
						// Builds an array one longer than the old names. The loop runs up to
						// length inclusive: old [A, B] copies to indexes 0 and 1, and the nickname
						// goes in index 2.
						final String[] name = new String[this.activity.feeds.get(this.position).getPraiseNames().length + 1];
						for (int i = 0; i <= this.activity.feeds.get(this.position).getPraiseNames().length; ++i) {
							if (i < this.activity.feeds.get(this.position).getPraiseNames().length) {
								name[i] = this.activity.feeds.get(this.position).getPraiseNames()[i];
							} else {
								name[i] = this.activity.application.getNickName();
							}
						}
						this.activity.feeds.get(this.position).setPraiseNames(name);
					} else {
						// First praiser: the names become a one-element array, and the praise
						// layout is made visible (0 is View.VISIBLE) showing just the nickname.
						final String[] name = {this.activity.application.getNickName()};
						this.activity.feeds.get(this.position).setPraiseNames(name);
						this.layout.setVisibility(0);
						this.countView.setText(this.activity.application.getNickName());
					}
					this.praiseView.setCompoundDrawablesWithIntrinsicBounds(
							this.activity.getResources().getDrawable(R.drawable.alumni_praise), null, null, null);
					// The state is written only after the names and views are updated.
					this.activity.feeds.get(this.position).setPraiseState(2);
				} else {
					this.activity.showToast("您今天已经赞过该用户了",this.activity);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// A -1 reply, and any code not matched by the branches below, shows the
			// already-praised toast.
			if (result == -1) {
				this.activity.showToast("您今天已经赞过该用户了",this.activity);
			} else {
				if (result == -1) {
					this.activity.showToast("网络繁忙，请重试",this.activity);
				} else {
					if (result == -1) {
						this.activity.showToast("网络繁忙，请重试",this.activity);
					} else {
						if (result == -97 || result == -99) {
							this.activity.showToast("登录失效",this.activity);
							WXApplication.getInstance().logout(this.activity);
						} else {
							if (result == -98) {
								this.activity.showToast("账号在其他设备登录,您被迫下线!",this.activity);
								WXApplication.getInstance().logout(this.activity);
							} else {
								this.activity.showToast("您今天已经赞过该用户了",this.activity);
							}
						}
					}
				}
			}
		}
		super.onSuccess(statusCode, headers, response);
	}

	@Override
	public void onFailure(final int statusCode, final Header[] headers, final String responseString, final Throwable throwable) {
		// Adds nothing to the superclass, so this failure path shows no toast.
		super.onFailure(statusCode, headers, responseString, throwable);
	}

	@Override
	public void onFailure(final int statusCode, final Header[] headers, final Throwable throwable, final JSONObject errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);
		this.activity.showToast("网络繁忙，请重试",this.activity);
	}
}
