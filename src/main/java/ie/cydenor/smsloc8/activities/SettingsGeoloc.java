/*
 * Edits the geolocation settings: a GPS on/off toggle and a spinner for the GPS fix interval. The
 * toggle starts from the stored GPS state, and LocationSourceListener handles its changes. The
 * spinner is filled from a string-array resource and set to the stored index. That index is saved
 * back on back press and on destroy. A help image opens a non-cancelable dialog through
 * GpsFixHelpListener, and the toggle is refreshed whenever a launched activity returns.
 */
package ie.cydenor.smsloc8.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.analytics.tracking.android.EasyTracker;

import ie.cydenor.smsloc8.AppPreferences;
import ie.cydenor.smsloc8.R;

public class SettingsGeoloc extends Activity {

	//----- general housekeeping
	Context appContext;
	private final AppPreferences settings = new AppPreferences();
	
	//----- main ui elements
	Spinner timeSpinner;
	ImageView helpButton;
	/**
	 * Built at field setup with this activity, before onCreate runs, and attached to the help
	 * image in bindViews.
	 */
	private View.OnClickListener helpClickListener = new GpsFixHelpListener(this);

	
	//----- view handling
	
	private void bindViews() {
		
		// GPS toggle button
		ToggleButton gpsToggle = (ToggleButton) findViewById(R.id.toggleGPSonOff);
		// The state is set before the listener is attached, so setting the initial state does not
		// trigger the listener.
		gpsToggle.setChecked(settings.isGpsEnabled()); 			// get ui right before anything else happens
		gpsToggle.setOnCheckedChangeListener(new LocationSourceListener(this));

		// time interval spinner box
		this.timeSpinner = (Spinner) findViewById(R.id.timegpsfix);
		// Spinner entries come from the timegpsfixitems array; only their positions are stored.
		ArrayAdapter<CharSequence> fixTimeAdapter = ArrayAdapter.createFromResource(
				this, R.array.timegpsfixitems, android.R.layout.simple_spinner_item);
		fixTimeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		this.timeSpinner.setAdapter(fixTimeAdapter);
		
		// help'n'information img
		helpButton = (ImageView) findViewById(R.id.igHlpGPSFixTime);
		helpButton.setOnClickListener(this.helpClickListener);
		
		return;
	}

	
	/**
	 * The dialog can only be closed with its OK button, which goes to GeolocDialogOkListener.
	 */
	void showHelp(String message) {

		AlertDialog.Builder builder = new AlertDialog.Builder(SettingsGeoloc.this);
		builder.setTitle("Help Center");
		builder.setIcon(R.drawable.ic_help);
		builder.setMessage(message)
			.setCancelable(false)
			.setPositiveButton("Ok", new GeolocDialogOkListener(this));
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
		
		return;
	}

	
	private void saveGeolocSettings(boolean silent) {

		// Stores the selected position, for example 2 for the third entry, not the entry text.
		boolean status = settings.saveGpsFixSettings(timeSpinner.getSelectedItemPosition());
		if (!silent) {
			if(status) Toast.makeText(appContext, "geolocation settings saved", Toast.LENGTH_SHORT).show();
			else Toast.makeText(appContext, "problem saving geolocation settings", Toast.LENGTH_SHORT).show();
		}
		
		return;
	}
	
	
	// restore spinner selection on activity start
	private void restoreSelection() {
		
		// The stored index must fit the spinner's item range.
		timeSpinner.setSelection(settings.getGpsFixIndex());
		
		return;
	}
	
	
	// journaling state of activity
	@Override
    public void onBackPressed(){
		 saveGeolocSettings(true);
		 finish();
    }
	
    @Override
    public void onDestroy() {
        saveGeolocSettings(true);
        finish();
    	super.onDestroy();
    }
	
	
	//----- handlers for things coming back from sub-activities
	
	// refresh the GPS toggle after returning from another screen
	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {

	    super.onActivityResult(requestCode, resultCode, data);

	    ToggleButton gpsToggle = (ToggleButton) findViewById(R.id.toggleGPSonOff);
	    // The listener from bindViews is attached by now, so a changed state here also triggers
	    // it.
	    gpsToggle.setChecked(settings.isGpsEnabled());

	    return;
	}


	//----- activity lifecycle callbacks
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EasyTracker.getInstance().setContext(this);
		
		setContentView(R.layout.settingsgeoloc);
		appContext = getApplicationContext();
		// Must come before bindViews, which reads GPS state through settings.
		settings.setContext(appContext);
		this.setTitle(getString(R.string.title_settings_geolocation));

		bindViews();
		// set the various selections at startup
		this.restoreSelection();
		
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
