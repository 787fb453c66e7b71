/*
 * Handles the reply to moving the photo at position to the front of the album. On result 1 it
 * moves that item to index 0 in both the profile's photo list and MinePhotoStore and rebuilds the
 * pager adapter. If the reply carries a picPath, it also stores it as the head picture and
 * broadcasts message 35. Other codes show toasts, and -97, -98 and -99 log the user out.
 */
package com.rendadex.wx;

import android.os.Bundle;
import android.text.TextUtils;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.rendadex.adapter.PersonPhotoPagerAdapter;
import com.rendadex.model.ContactItem;
import com.rendadex.model.MinePhotoStore;
import com.rendadex.model.PhotoItem;

import org.apache.http.Header;
import org.json.JSONObject;

class MoveToTopResponseHandler extends JsonHttpResponseHandler {
	final R_ContactsDetailActivity activity;
	private final int position;

	MoveToTopResponseHandler(R_ContactsDetailActivity activity, int position) {
		super();
		this.activity = activity;
		this.position = position;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers,
			JSONObject jsonObject) {

		super.onSuccess(statusCode, headers, jsonObject);
		final int result = jsonObject.optInt("result");
		if (result == 1) {
			activity.showToast("成功", activity);
			activity.app.touchSession();
			// The item is read before it is removed; with position 2 of [a,b,c,d], remove gives
			// [a,b,d] and add at 0 gives [c,a,b,d].
			final ContactItem item = activity.userProfile.getPhotos()
					.get(position);
			activity.userProfile.getPhotos().remove(position);
			activity.userProfile.getPhotos().add(0, item);
			// MinePhotoStore is reordered with the same index, so both lists must hold the photos
			// in the same order for the same photo to move.
			final PhotoItem photoItem = MinePhotoStore.getPhotos().get(position);
			MinePhotoStore.removePhoto(position);
			MinePhotoStore.addPhoto(0, photoItem);

			// The pager gets a fresh adapter built over the reordered list.
			activity.photoPager.setAdapter(new PersonPhotoPagerAdapter(activity,
					activity.userProfile.getPhotos(), activity.app,
					activity.photoListener));
			final String picPath = jsonObject.optString("picPath");
			// A missing picPath makes optString return an empty string, which leaves the head
			// picture unchanged and sends no message.
			if (!TextUtils.isEmpty(picPath)) {
				activity.app.setHeadPic(picPath);
				final Bundle bundle = new Bundle();
				bundle.putString("headPic", picPath);
				activity.app.sendMessageToHandlers(35, bundle);
			}
		} else if (result == -1) {
			activity.showToast("网络繁忙，请重试", activity);
		} else if (result == -2) {
			activity.showToast("网络繁忙，请重试", activity);
		} else if (result == -3) {
			activity.showToast("网络繁忙，请重试", activity);
		} else if (result == -97 || result == -99) {
			activity.showToast("登录失效", activity);
			activity.app.logout(activity);
		} else if (result == -98) {
			activity.showToast("账号在其他设备登录,您被迫下线!", activity);
			activity.app.logout(activity);
		} else {
			activity.showToast("网络繁忙，请重试", activity);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			String responseString, Throwable throwable) {
		activity.showToast("网络繁忙，请重试", activity);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable,
			JSONObject errorResponse) {

		super.onFailure(statusCode, headers, throwable, errorResponse);
		activity.showToast("网络繁忙，请重试", activity);
	}
}
