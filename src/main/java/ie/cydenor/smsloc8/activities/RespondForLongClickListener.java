/*
 * Opens SettingsGlobal's saved-response chooser on a long press of the response field.
 */
package ie.cydenor.smsloc8.activities;

import android.view.View;

class RespondForLongClickListener implements View.OnLongClickListener {
	final SettingsGlobal settingsGlobal;
	RespondForLongClickListener(SettingsGlobal settingsGlobal) { this.settingsGlobal = settingsGlobal; }
	
	@Override
	public boolean onLongClick(View v) {
		settingsGlobal.showRespondForDialog();
		// Returning true consumes the press, so the tap listener that clears the field does not
		// also fire.
		return true;
	} // onLongClick
} // class RespondForLongClickListener
