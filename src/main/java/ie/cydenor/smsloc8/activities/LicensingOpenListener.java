/*
 * Opens the Licensing screen from About on every tap, built on About's application context and
 * started with request code 0.
 */
package ie.cydenor.smsloc8.activities;

import android.content.Intent;
import android.view.View;

/**
 * Respond to Licensing info link
 */
class LicensingOpenListener implements View.OnClickListener {
	final About about;
	LicensingOpenListener(About about) {
		this.about = about;
	}
	
	@Override
	public void onClick(View v) {
		Intent licencingIntent = new Intent(about.appContext, Licensing.class);
		about.startActivityForResult(licencingIntent, 0);			
	} // onClick	
} // class LicensingOpenListener
