/*
 * Switches SettingsGlobal's passphrase field between plain and masked input when the show-password
 * checkbox is tapped, keeping the typed text.
 */
package ie.cydenor.smsloc8.activities;

import android.graphics.Typeface;
import android.text.InputType;
import android.view.View;
import android.widget.CheckBox;

class ShowPasswordToggleListener implements View.OnClickListener {
	final SettingsGlobal settingsGlobal;
	ShowPasswordToggleListener(SettingsGlobal settingsGlobal) { this.settingsGlobal = settingsGlobal; } 

	@Override
	public void onClick(View v) {
		// The tapped view must be a CheckBox; its state after the tap picks the mode.
		String txt = settingsGlobal.geolocPassword.getText().toString();
		// clear the text while switching the input type, then restore it
		if (((CheckBox) v).isChecked()) {
			settingsGlobal.geolocPassword.setText("");
			settingsGlobal.geolocPassword.setInputType(InputType.TYPE_CLASS_TEXT);
		} else {
			settingsGlobal.geolocPassword.setText("");
			settingsGlobal.geolocPassword.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			// A password input type switches the field to a monospace face; this resets it to the
			// default.
			settingsGlobal.geolocPassword.setTypeface(Typeface.DEFAULT);
		}
		settingsGlobal.geolocPassword.setText(txt);
	} // onClick
} // class ShowPasswordToggleListener
