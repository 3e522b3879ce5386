/*
 * Empties SettingsGlobal's response text field on tap; SettingsGlobal attaches it only in the
 * expired or subscribed state.
 */
package ie.cydenor.smsloc8.activities;

import android.view.View;

class ClearRespondTextListener implements View.OnClickListener {
	final SettingsGlobal settingsGlobal;
	ClearRespondTextListener(SettingsGlobal settingsGlobal) { this.settingsGlobal = settingsGlobal; }
	
	@Override
	public void onClick(View v)
	{
		settingsGlobal.respondText.setText("");
	}
} // class ClearRespondTextListener
