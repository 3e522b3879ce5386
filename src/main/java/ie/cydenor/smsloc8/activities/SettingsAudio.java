/*
 * Lets the user pick a ringer behaviour for the geolocator and for the responder from two radio
 * groups. onCreate binds the groups and re-checks the radio ids saved earlier. On back press and
 * again on destroy, the checked buttons' labels are matched against the normal, vibrate and silent
 * strings. The matching AudioManager ringer modes are then stored together with the raw radio ids.
 * The radio ids let the next visit restore the same selection, and the ringer modes are the values
 * other code can act on.
 */
package ie.cydenor.smsloc8.activities;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;

import ie.cydenor.smsloc8.AppPreferences;
import ie.cydenor.smsloc8.R;

public class SettingsAudio extends Activity {

	//----- general housekeeping
	private Context appContext;
	private final AppPreferences settings = new AppPreferences();
	
	//----- main ui elements
	private RadioGroup geolocModeGroup;
	private RadioGroup responderModeGroup;
	private RadioButton geolocModeButton;
	private RadioButton responderModeButton;

	
	private void bindGroups() {
		
		geolocModeGroup = (RadioGroup) findViewById(R.id.radioAudioModeGeolocator);
		responderModeGroup = (RadioGroup) findViewById(R.id.radioAudioModeResponder);
		
		return;
		
	}

	
	/**
	 * When silent is true no toast is shown; both callers here pass true.
	 */
	private void saveAudioSettings(boolean silent) {

		String normal = getString(R.string.normal);
		String vibrate = getString(R.string.vibrate);
		String silentLabel = getString(R.string.silent);
		
		// Each group needs a checked button, because the ids are resolved back to buttons to read
		// their labels.
		int geolocRadioId = geolocModeGroup.getCheckedRadioButtonId();
		int responderRadioId =  responderModeGroup.getCheckedRadioButtonId();
		
		geolocModeButton = (RadioButton) findViewById(geolocRadioId);	
		responderModeButton = (RadioButton) findViewById(responderRadioId);

		String geolocSelected = (String) geolocModeButton.getText();
		String responderSelected = (String) responderModeButton.getText();

		// map the selected label to a ringer mode, vibrate when nothing matches
		int geolocBehaviour = AudioManager.RINGER_MODE_VIBRATE;
		if (geolocSelected.equals(normal)) geolocBehaviour = AudioManager.RINGER_MODE_NORMAL;
		else if (geolocSelected.equals(vibrate)) geolocBehaviour = AudioManager.RINGER_MODE_VIBRATE;
		else if (geolocSelected.equals(silentLabel)) geolocBehaviour = AudioManager.RINGER_MODE_SILENT;
		
		int responderBehaviour = AudioManager.RINGER_MODE_VIBRATE;
		if (responderSelected.equals(normal)) responderBehaviour = AudioManager.RINGER_MODE_NORMAL;
		else if (responderSelected.equals(vibrate)) responderBehaviour = AudioManager.RINGER_MODE_VIBRATE;
		else if (responderSelected.equals(silentLabel)) responderBehaviour = AudioManager.RINGER_MODE_SILENT;
	
		// Radio ids are saved next to the modes so restoreSelections can check the same buttons
		// again.
		boolean status = settings.saveAudioSettings(geolocBehaviour, responderBehaviour, geolocRadioId, responderRadioId);
		if (!silent) {
			if(status) Toast.makeText(appContext, "audio settings saved", Toast.LENGTH_SHORT).show();
			else Toast.makeText(appContext, "problem saving audio settings", Toast.LENGTH_SHORT).show();
		}

		return;
	}
	
	
	private void restoreSelections() {
		
		int geolocIdx = settings.getAudioGeolocatorIdx();
		int responderIdx = settings.getAudioResponderIdx();
		// Saved ids of zero or below are skipped, which leaves the layout's own default checked.
		if (geolocIdx > 0) geolocModeGroup.check(geolocIdx);
		if (responderIdx > 0) responderModeGroup.check(responderIdx);
		
		return;
	}
	

	// journaling state of activity
	@Override
    public void onBackPressed(){
		 // Saves before finishing so the choice is stored without a save button.
		 saveAudioSettings(true);
		 finish();
    }
	
    @Override
    public void onDestroy() {
        // Saves again on destroy, so selections are kept even when the screen closes without a
        // back press.
        saveAudioSettings(true);
        finish();
    	super.onDestroy();
    }
	
	
	//----- activity lifecycle methods

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EasyTracker.getInstance().setContext(this);
		
		setContentView(R.layout.settingsaudio);
		appContext = getApplicationContext();
		settings.setContext(appContext);
		this.setTitle(getString(R.string.title_settings_audio));
		
		bindGroups();
		// Needs the groups bound first, because restoring checks buttons inside them.
		restoreSelections();
		
	}
	
	
	@Override
	public void onStart() {
		super.onStart();
		EasyTracker.getInstance().activityStart(this);
	}

	
	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance().activityStop(this);
	}
}
