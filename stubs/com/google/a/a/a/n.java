/*
 * Stand-in for the analytics tracker that every Activity calls. The real library is not served by
 * any registry under this name; this one only logs the calls so that the app's code can run.
 */
package com.google.a.a.a;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class n {
	private static final n tracker = new n();

	/** The tracker for activity start and stop. */
	public static n a() {
		return tracker;
	}

	/** The tracker for events. */
	public static n b() {
		return tracker;
	}

	public void a(Context context) {
		Log.d("analytics", "context " + context.getPackageName());
	}

	public void a(Activity activity) {
		Log.d("analytics", "start " + activity.getClass().getSimpleName());
	}

	public void b(Activity activity) {
		Log.d("analytics", "stop " + activity.getClass().getSimpleName());
	}

	public void a(String category, String action, String label, Long value) {
		Log.d("analytics", category + "/" + action + "/" + label + "/" + value);
	}
}
