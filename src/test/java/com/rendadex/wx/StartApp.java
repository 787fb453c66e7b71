package com.rendadex.wx;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rendadex.datebase.WXContentProvide;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.ApiServer;

/**
 * The start: runs the chat server and the API server on loopback as the app's settings name them,
 * launches the manifest's launcher as a user would, follows the screens it opens and prints the
 * one reached with the texts on it. Not part of the test run (README names the command).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		AppTest.startProsody();
		// Port 8087 is fixed rather than free because the app is set to reach the API server
		// there. If the port is taken, the constructor throws.
		ApiServer api = new ApiServer(8087, "127.0.0.1", 5222, "chat-server.example");
		// The provider is registered before the first screen is built, so it already exists when
		// any screen is set up.
		Robolectric.setupContentProvider(WXContentProvide.class, "com.rendadex.datebase");
		Activity screen = Robolectric.buildActivity(FisrtActivity.class).setup().get();
		// Each call hands out one started intent, so only the first screen that each screen starts
		// is followed.
		for (Intent next; (next = shadowOf(screen).getNextStartedActivity()) != null;) {
			screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
					.asSubclass(Activity.class), next).setup().get();
			AppTest.waitFor(() -> true);
		}
		System.out.println("Screen: " + screen.getClass().getSimpleName());
		print(screen.getWindow().getDecorView());
		api.stop();
	}

	/**
	 * Prints texts depth-first, in child order. A view that is not VISIBLE is skipped along with
	 * all its children, and empty texts are left out.
	 */
	static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
