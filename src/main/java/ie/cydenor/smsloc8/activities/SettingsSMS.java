/*
 * Activity that edits SMS options for each message kind: logging of outgoing and incoming geoloc
 * and respond messages, a minimum interval for each kind, and an optional signature. onCreate
 * binds the context to AppPreferences before initViews builds the widgets and help icons and
 * loadSettings fills them. Leaving by back or destroy writes every widget back through
 * saveIntervalSettings without a toast; no result intent is set.
 */
package ie.cydenor.smsloc8.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;

import ie.cydenor.smsloc8.AppPreferences;
import ie.cydenor.smsloc8.R;
import ie.cydenor.smsloc8.TextInputGuard;

/**
 * Manage settings for outgoing and incoming SMS messages.
 * Allows user to configure intervals, signatures etc.. 
 * 
 */
public class SettingsSMS extends Activity {

	/**
	 * Package-private fields; the help listeners read appContext from here.
	 */
	CheckBox geolocLogOutCheck;
	CheckBox geolocLogInCheck;
	CheckBox respondLogOutCheck;
	CheckBox respondLogInCheck;
	CheckBox signatureCheck;
	Spinner geolocIntervalSpinner;
	Spinner respondIntervalSpinner;
	EditText signatureText;
	ImageView geolocIntervalHelp;
	ImageView respondIntervalHelp;
	Context appContext;

	private final AppPreferences settings = new AppPreferences();

	/**
	 * Created with the activity but attached to the help icons only in initViews, after
	 * findViewById has found them.
	 */
	private View.OnClickListener geolocHelpListener = new SmsGeolocHelpListener(
			this);
	private View.OnClickListener respondHelpListener = new SmsRespondHelpListener(
			this);

	private void initViews() {
		// SMS log checkboxes
		geolocLogOutCheck = (CheckBox) findViewById(R.id.chkGeolocLogSMSOut);
		geolocLogInCheck = (CheckBox) findViewById(R.id.chkGeolocLogSMSIn);
		respondLogOutCheck = (CheckBox) findViewById(R.id.chkRespondLogSMSOut);
		respondLogInCheck = (CheckBox) findViewById(R.id.chkRespondLogSMSIn);

		// SMS signature checkbox and text
		signatureCheck = (CheckBox) findViewById(R.id.chkSMSSignature);
		geolocIntervalSpinner = (Spinner) findViewById(R.id.timeintervalgeoloc);
		respondIntervalSpinner = (Spinner) findViewById(R.id.timeintervalrespond);
		signatureText = (EditText) findViewById(R.id.smsSignature);
		geolocIntervalHelp = (ImageView) findViewById(R.id.igHlpGeolocTimeInterval);
		respondIntervalHelp = (ImageView) findViewById(R.id.igHlpRespondTimeInterval);

		ArrayAdapter<CharSequence> adapter = ArrayAdapter
				.createFromResource(this, R.array.timeintervalitems,
						android.R.layout.simple_spinner_item);
		adapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// One adapter serves both spinners, so both intervals are positions in timeintervalitems
		// and are saved and restored as those positions.
		geolocIntervalSpinner.setAdapter(adapter);
		respondIntervalSpinner.setAdapter(adapter);

		geolocIntervalHelp.setOnClickListener(geolocHelpListener);
		respondIntervalHelp.setOnClickListener(respondHelpListener);

		// set input length for the signature
		new TextInputGuard(signatureText).setMaxLength(24);
		
	} // initViews

	/**
	 * Present an informational display box with text.
	 * 
	 * @param msg help text
	 */
	void showHelpDialog(String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Help Center");
		builder.setIcon(R.drawable.ic_help);
		// Not cancelable, so only Ok closes it; SmsHelpOkListener does nothing further.
		builder.setMessage(msg).setCancelable(false)
				.setPositiveButton("Ok", new SmsHelpOkListener(this));
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Save SMS settings from interface fields to persistent storage.
	 * 
	 * @param isQuiet When true, the user does not get a popup confirming the save operation.
	 */
	private void saveSettings(boolean isQuiet) {
		// save the SMS settings here
		boolean isSaved = settings.saveIntervalSettings(
				geolocLogOutCheck.isChecked(), respondLogOutCheck.isChecked(),
				geolocLogInCheck.isChecked(), respondLogInCheck.isChecked(),
				geolocIntervalSpinner.getSelectedItemPosition(),
				respondIntervalSpinner.getSelectedItemPosition(),
				signatureCheck.isChecked(), signatureText.getText().toString());
		// The call above passes values by position: both outgoing-log flags, then both incoming,
		// then the two interval positions, then the signature flag and text, so swapping reads
		// there swaps stored settings. Both callers pass true, so no toast appears on back or
		// destroy.
		if (!isQuiet) {
			if (isSaved) {
				Toast.makeText(appContext, "SMS settings saved",
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(appContext, "problem saving SMS settings",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Load initial settings data into screen fields.
	 */
	private void loadSettings() {
		// Intervals come back as spinner positions, mirroring what saveSettings stores.
		geolocLogOutCheck.setChecked(settings.isLogOutgoingGeoloc());
		geolocLogInCheck.setChecked(settings.isLogIncomingGeoloc());
		geolocIntervalSpinner.setSelection(settings.getGeolocIntervalIdx());

		respondLogOutCheck.setChecked(settings.isLogOutgoingResp());
		respondLogInCheck.setChecked(settings.isLogIncomingResp());
		respondIntervalSpinner.setSelection(settings.getRespIntervalIdx());

		// text signature & related checkbox 
		signatureText.setText(settings.getSmsSignature());
		signatureCheck.setChecked(settings.isSmsSignatureIncluded());
	}

	/**
	 * When the back key is tapped, we save data on the form and then quit.
	 */
	@Override
	public void onBackPressed() {
		// Saves quietly and finishes without calling the superclass; onDestroy then saves again.
		saveSettings(true);
		finish();
	}

	/** When the activity is first created, we setup the buttons and other views, load up the settings
	 * data and create any needed internal objects. 
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Analytics context is set before onStart's activityStart uses it.
		EasyTracker.getInstance().setContext(this);
		setContentView(R.layout.settingsms);

		// The context must reach AppPreferences before loadSettings reads from it.
		appContext = getApplicationContext();
		settings.setContext(appContext);

		setTitle(getString(R.string.title_settings_sms));

		initViews();
		loadSettings();
	}
	
    @Override
    public void onDestroy() {
    	// Saves whatever the widgets still hold, so exits other than the back key keep edits too.
    	saveSettings(true);
    	finish();
    	super.onDestroy();
    } // onDestroy

    @Override
	public void onStart() {
		super.onStart();
		// Paired with activityStop in onStop.
		EasyTracker.getInstance().activityStart(this); 
	} // onStart

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance().activityStop(this); 
	} // onStop
	
} // class SettingsSMS
