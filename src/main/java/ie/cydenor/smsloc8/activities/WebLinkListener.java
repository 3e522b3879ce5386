/*
 * Casts the clicked view to TextView, parses its text into a Uri and starts an ACTION_VIEW
 * activity through About, so it must only be set on TextViews.
 */
package ie.cydenor.smsloc8.activities;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

/**
 * Opens the web address that the tapped line shows
 */
class WebLinkListener implements View.OnClickListener {
	final About about;

	WebLinkListener(About about) {
		this.about = about;
	}

	@Override
	public void onClick(View v) {
		Intent webIntent = new Intent(Intent.ACTION_VIEW,
				Uri.parse(((TextView) v).getText().toString()));
		about.startActivity(webIntent);
	} // onClick
} // class WebLinkListener
