/*
 * Stand-in for the analytics library's EasyTracker, which every Activity calls. No registry serves
 * the library; this one only logs the calls so that the app's code can run.
 */
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class EasyTracker {
	private static final EasyTracker instance = new EasyTracker();
	private static final Tracker tracker = new Tracker();

	public static EasyTracker getInstance() {
		return instance;
	}

	public static Tracker getTracker() {
		return tracker;
	}

	public void setContext(Context context) {
		Log.d("analytics", "context " + context.getPackageName());
	}

	/**
	 * Only logs; the library's EasyTracker starts tracking the activity and sends its view.
	 */
	public void activityStart(Activity activity) {
		Log.d("analytics", "start " + activity.getClass().getSimpleName());
	}

	public void activityStop(Activity activity) {
		Log.d("analytics", "stop " + activity.getClass().getSimpleName());
	}
}
