/*
 * Opens the SMS settings screen when the shared settings report an expired or a subscribed state,
 * and the billing screen otherwise, launching from the host SettingsActivity.
 */
package ie.cydenor.smsloc8.activities;

import android.content.Intent;
import android.view.View;

class SmsSettingsOpenListener implements View.OnClickListener {
	final SettingsActivity settingsActivity;
	SmsSettingsOpenListener(SettingsActivity settingsActivity) {
		this.settingsActivity = settingsActivity;
	}
	/**
	 * Only isExpired and isSubscribed decide the target: either one true opens SettingsSMS, both
	 * false open Billing, and every launch uses request code 0.
	 */
	@Override
	public void onClick(View v) {
		// without a licence, redirect to the billing page
		if (settingsActivity.settings.isExpired()) {
			Intent intent = new Intent(settingsActivity.appContext,
					SettingsSMS.class);
			settingsActivity.startActivityForResult(intent, 0);
		} else if (settingsActivity.settings.isSubscribed())
		{
			Intent intent = new Intent(settingsActivity.appContext,
					SettingsSMS.class);
			settingsActivity.startActivityForResult(intent, 0);
		} else // show billing screen
		{
			Intent intent = new Intent(settingsActivity.appContext,
					Billing.class);
			settingsActivity.startActivityForResult(intent, 0);
		}
	} // onClick
} // class SmsSettingsOpenListener
