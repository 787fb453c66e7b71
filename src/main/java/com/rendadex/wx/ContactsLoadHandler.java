/*
 * Handles the reply to deleting the user's photo at activity.deleteIndex on
 * R_ContactsDetailActivity. On result 1 it refreshes the session and updates the head picture when
 * photo 0 was deleted. It also removes the entry from MinePhotoStore, swaps in tempProfile's photo
 * list, resizes dynamicContainer and rebuilds the pager adapter. Error codes map to toasts: -5
 * reports that the head picture cannot be deleted, and -97, -98 and -99 log out. Every reply,
 * success or failure, ends with message 1050 to the activity handler.
 */
package com.rendadex.wx;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.rendadex.adapter.PersonPhotoPagerAdapter;
import com.rendadex.model.ContactItem;
import com.rendadex.model.MinePhotoStore;

import org.apache.http.Header;
import org.json.JSONObject;

class ContactsLoadHandler extends JsonHttpResponseHandler {
	final R_ContactsDetailActivity activity;

	ContactsLoadHandler(R_ContactsDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers,
			JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		int result = response.optInt("result");
		if (result == 1) {
			activity.app.touchSession();
			activity.showToast("成功", activity);
			// Deleting photo 0 makes photo 1 the new head picture. It is saved on the application
			// and broadcast as message 35 with a headPic extra. This read needs at least 2 photos
			// and must happen before the photo list is cleared below.
			if (activity.deleteIndex == 0
					&& activity.userProfile.getPhotos() != null
					&& activity.userProfile.getPhotos().size() >= 2) {
				String headPic = activity.userProfile
						.getPhotos().get(1).getValue();
				activity.app.setHeadPic(headPic);
				Bundle headPicBd = new Bundle();
				headPicBd.putString("headPic", headPic);
				activity.app.sendMessageToHandlers(35, headPicBd);
			}
			MinePhotoStore.removeAt(activity.deleteIndex);
			activity.userProfile.getPhotos().clear();
			// On the user's own profile, when tempProfile holds exactly 23 photos and the last one
			// is not "isMine", an "isMine" entry is appended, giving 24.
			if (activity.isMine
					&& activity.tempProfile.getPhotos().size() == 23) {
				if (!activity.tempProfile.getPhotos()
						.get(activity.tempProfile.getPhotos().size() - 1)
						.getValue().equals("isMine")) {
					ContactItem addItem = new ContactItem();
					addItem.setValue("isMine");
					activity.tempProfile.getPhotos().add(addItem);
				}
			}
			activity.userProfile.setPhotos(activity.tempProfile.getPhotos());
			// Container height follows the photo count: 4 or fewer photos use smallWidth, and more
			// use largeWidth.
			if (activity.userProfile.getPhotos().size() <= 4) {
				LinearLayout.LayoutParams smallParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						activity.smallWidth);
				activity.dynamicContainer
						.setLayoutParams(smallParams);
			} else {
				int padddingRes = (activity.thumbWidth * 2) + 15;
				LinearLayout.LayoutParams largeParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						activity.largeWidth);
				activity.dynamicContainer
						.setLayoutParams(largeParams);
			}
			activity.photoPager
					.setAdapter(new PersonPhotoPagerAdapter(
							activity,
							activity.userProfile
									.getPhotos(),
							activity.app,
							activity.photoListener));
		} else if (result == -1) {
			activity.showToast("网络繁忙，请重试", activity);
		} else if (result == -2) {
			activity.showToast("网络繁忙，请重试", activity);
		} else if (result == -3) {
			activity.showToast("网络繁忙，请重试", activity);
		} else if (result == -4) {
			activity.showToast("网络繁忙，请重试", activity);
		} else if (result == -5) {
			activity.showToast("头像不可删除", activity);
		} else if (result == -97) {
			activity.showToast("登录失效", activity);
			activity.app.logout(activity);
		} else if (result == -99) {
			activity.showToast("登录失效", activity);
			activity.app.logout(activity);
		} else if (result == -98) {
			activity.showToast("账号在其他设备登录,您被迫下线!", activity);
			activity.app.logout(activity);
		} else {
			activity.showToast("网络繁忙，请重试", activity);
		}
		activity.handler
				.obtainMessage(1050)
				.sendToTarget();
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			String responseString, Throwable throwable) {
		activity.handler
				.obtainMessage(1050)
				.sendToTarget();
		activity.showToast("网络繁忙，请重试", activity);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			Throwable throwable, JSONObject errorResponse) {
		super.onFailure(statusCode, headers, throwable, errorResponse);
		activity.handler
				.obtainMessage(1050)
				.sendToTarget();
		activity.showToast("网络繁忙，请重试", activity);
	}
}
