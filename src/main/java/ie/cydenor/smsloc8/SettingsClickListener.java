/*
 * Click listener that opens the settings screen through its activity.
 */
package ie.cydenor.smsloc8;

import android.view.View;

class SettingsClickListener implements View.OnClickListener {
	final MainActivity activity;
	
	SettingsClickListener(MainActivity mainActivity) {
		activity = mainActivity;
	}
	
	@Override
	public void onClick(View v) {
		activity.openSettings();
	}

}
