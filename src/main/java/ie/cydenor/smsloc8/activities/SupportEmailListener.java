/*
 * Builds an ACTION_SEND email intent to the support address, with the app name as the subject, and
 * shows it through a chooser started from About.
 */
package ie.cydenor.smsloc8.activities;

import android.content.Intent;
import android.view.View;

import ie.cydenor.smsloc8.R;

/**
 * Open an e-mail chooser to contact support
 */
class SupportEmailListener implements View.OnClickListener {
	final About about;

	SupportEmailListener(About about) {
		this.about = about;
	}

	@Override
	public void onClick(View v) {
		String emailAddr[] = {"support@smsapp.example"};
		Intent emailIntent = new Intent(Intent.ACTION_SEND);
		emailIntent.setType("plain/text");
		emailIntent.putExtra(Intent.EXTRA_EMAIL, emailAddr);
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, about
				.getString(R.string.app_name));
		// The chooser lets the user pick a mail app each time instead of going straight to a
		// default handler.
		about.startActivity(Intent.createChooser(emailIntent, ""));
	} // onClick	
} // class SupportEmailListener
