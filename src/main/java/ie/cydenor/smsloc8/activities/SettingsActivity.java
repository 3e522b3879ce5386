/*
 * Shows the settings menu of five buttons, each opening a sub-screen. onCreate binds the buttons,
 * gives AppPreferences its context, then checks the stored license status. Status 1 disables every
 * button and opens the licensing screen; any other status attaches the listeners. When a
 * sub-activity returns data carrying extras, its response text and geolocation flag are passed on
 * as this activity's own RESULT_OK result.
 */
package ie.cydenor.smsloc8.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import com.google.analytics.tracking.android.EasyTracker;

import ie.cydenor.smsloc8.AppPreferences;
import ie.cydenor.smsloc8.R;

public class SettingsActivity extends Activity {

	//----- general housekeeping
	Context appContext;
	final AppPreferences settings = new AppPreferences();

	//----- main ui elements
	private Button globalButton;
	private Button smsButton;
	private Button audioButton;
	private Button geolocButton;
	private Button blacklistButton;
	

	private void bindButtons() {
		
		globalButton = (Button) findViewById(R.id.btnSetGlobal);
		smsButton = (Button) findViewById(R.id.btnSetSMS);
		audioButton = (Button) findViewById(R.id.btnSetAudio);
		geolocButton = (Button) findViewById(R.id.btnSetGeoloc);
		blacklistButton = (Button) findViewById(R.id.btnSetBlacklist);

		return;
		
	}


	/**
	 * Only sets the result under the same extra keys it reads; the activity stays open, and the
	 * caller gets the result when this screen finishes.
	 */
	private void returnResult(String respText, boolean geolocIncl) {

		Intent resultIntent = new Intent();
		resultIntent.putExtra("datRespText", respText);
		resultIntent.putExtra("datGeolocIncl", geolocIncl);
		setResult(RESULT_OK, resultIntent);
		
		return;
		
	}


	private void setButtonsEnabled(boolean enabled) {
		
		globalButton.setEnabled(enabled);
		smsButton.setEnabled(enabled);
		audioButton.setEnabled(enabled);
		geolocButton.setEnabled(enabled);
		blacklistButton.setEnabled(enabled);
		
		return;
		
	}

	
	// status 1 disables the buttons and opens the licensing screen
	private void checkLicense() {

		// Only 1 blocks the menu. 0, or any other value such as 2 or -1, attaches the listeners.
		int licenseStatus = settings.getLicenseStatus();
		
		switch ( licenseStatus ) {
		case 0:
			this.attachListeners();
			break;
		case 1:
			// Buttons are disabled and never get listeners on this path, so the menu stays inert
			// for this activity instance.
			setButtonsEnabled(false);
			Intent intent = new Intent(getApplicationContext(), Licensing.class);
			// Request code 0; the licensing screen opens on top while this method goes on and
			// returns.
			startActivityForResult(intent, 0); 		// returns immediately
			break;
		default:
			this.attachListeners();
		}
		

		return;
		
		
	}


	private void attachListeners() {
		
		globalButton.setOnClickListener(new GlobalSettingsOpenListener(this));

		smsButton.setOnClickListener(new SmsSettingsOpenListener(this));
		audioButton.setOnClickListener(new AudioSettingsOpenListener(this));
		geolocButton.setOnClickListener(new GeolocSettingsOpenListener(this));
		blacklistButton.setOnClickListener(new BlacklistOpenListener(this));
	
		return;
	}
	

	//----- handlers for things coming back from sub-activities
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		// Results without data or extras leave any earlier result in place; a missing geolocation
		// flag reads as false.
		if (data != null  &&  data.getExtras() != null) {
			
			String responseText = data.getStringExtra("datRespText");
			boolean gpsInclude = data.getBooleanExtra("datGeolocIncl", false);
			
			returnResult(responseText, gpsInclude);
		}

		return;

	}

	
	//----- activity lifecycle methods
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EasyTracker.getInstance().setContext(this);
		
		setContentView(R.layout.settings);
		appContext = getApplicationContext();
		this.setTitle(getString(R.string.title_settings));

		bindButtons();
		
		// Must precede checkLicense, which reads the license status from settings.
		settings.setContext(appContext);
		
		this.checkLicense();
		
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
