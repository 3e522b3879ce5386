package ie.cydenor.smsloc8.activities;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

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
		com.google.a.a.a.n.b().a("ui_action", "button_press",
				"apps_by_example_publisher", Long.valueOf(0L));
		Intent publisherIntent = new Intent(Intent.ACTION_VIEW);
		publisherIntent.setData(Uri.parse("market://search?q=pub:Example Publisher"));
		about.startActivity(publisherIntent);			
	} // onClick	
} // class PublisherAppsListener
