// A plain stand-in for the Baidu location SDK's LocationClient, not the real SDK: start() reports one location, read from
// the system properties location.latitude and location.longitude (default 39.97, 116.31), to the registered listeners on
// the main thread.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
	}

	public void start() {
		final BDLocation location = new BDLocation(Double.parseDouble(System.getProperty("location.latitude", "39.97")),
				Double.parseDouble(System.getProperty("location.longitude", "116.31")));
		handler.post(new Runnable() {
			@Override
			public void run() {
				for (BDLocationListener listener : listeners) {
					listener.onReceiveLocation(location);
				}
			}
		});
	}

	public void stop() {
		handler.removeCallbacksAndMessages(null);
	}
}
