/*
 * Click listener that logs a share event to analytics and then calls the activity's share routine.
 */
package ie.cydenor.smsloc8;

import android.view.View;

import com.google.analytics.tracking.android.EasyTracker;

class ShareAppClickListener implements View.OnClickListener {
	final MainActivity activity;
	
	ShareAppClickListener(MainActivity mainActivity) {
		activity = mainActivity;
	}
	
	@Override
	public void onClick(View v) {
		EasyTracker.getTracker().sendEvent("ui_action", "button_press", "share_app", 0L);
    	activity.shareApp();
	}

}
