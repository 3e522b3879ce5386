/*
 * Stand-in for the analytics library's event tracker; it only logs each event.
 */
package com.google.analytics.tracking.android;

import android.util.Log;

public class Tracker {
	/**
	 * Only logs; the library sends the event.
	 */
	public void sendEvent(String category, String action, String label, Long value) {
		Log.d("analytics", category + "/" + action + "/" + label + "/" + value);
	}
}
