/*
 * Logs an analytics button-press event, then opens a market search for the publisher's apps with
 * an ACTION_VIEW intent started from About.
 */
package ie.cydenor.smsloc8.activities;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.google.analytics.tracking.android.EasyTracker;

/**
 * Respond to play store link for applications by developer
 */
class PublisherAppsListener implements View.OnClickListener {
	final About about;
	
	PublisherAppsListener(About about) {
		this.about = about;
	}
	
	@Override
	public void onClick(View v) {
		EasyTracker.getTracker().sendEvent("ui_action", "button_press",
				"apps_by_example_publisher", 0L);
		Intent publisherIntent = new Intent(Intent.ACTION_VIEW);
		// The market: scheme resolves only where an installed app handles it.
		publisherIntent.setData(Uri.parse("market://search?q=pub:Example Publisher"));
		about.startActivity(publisherIntent);			
	} // onClick	
} // class PublisherAppsListener
