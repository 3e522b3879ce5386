/*
 * Opens SettingsGlobal from SettingsActivity on every tap with request code 0, so the result
 * intent SettingsGlobal sets on a back press comes back to SettingsActivity.
 */
package ie.cydenor.smsloc8.activities;

import android.content.Intent;
import android.view.View;

class GlobalSettingsOpenListener implements View.OnClickListener {
	final SettingsActivity settingsActivity;
	GlobalSettingsOpenListener(SettingsActivity settingsActivity) {
		this.settingsActivity = settingsActivity;
	}
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(settingsActivity.appContext,
				SettingsGlobal.class);
		settingsActivity.startActivityForResult(intent, 0);
	} // onClick
} // class GlobalSettingsOpenListener
