/*
 * Activity that edits the reply settings: the respond-for choice, the response text, whether
 * location is included and the geolocate passphrase. onCreate binds the context to AppPreferences
 * and opens the ResponseStore before initViews, loadSettings and setListeners run, since all three
 * read them. Saved-response auto completion, the chooser dialog and the tap-to-clear, long-press
 * and focus listeners exist only in the expired or subscribed state. Leaving by back or destroy
 * saves quietly through AppPreferences, and back also returns the text and location flag to the
 * caller.
 */
package ie.cydenor.smsloc8.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import com.b.identity.DeviceUuid;
import com.google.analytics.tracking.android.EasyTracker;
import ie.cydenor.smsloc8.AppPreferences;
import ie.cydenor.smsloc8.R;
import ie.cydenor.smsloc8.TextInputGuard;
import ie.cydenor.smsloc8.support.ResponseStore;

/**
 * Global settings screen. Presents and edits the global settings.
 * 
 */
public class SettingsGlobal extends Activity {
	/**
	 * Package-private so the listener classes in this package can read and change these views.
	 */
	Spinner respondForSpinner;
	CheckBox locationCheckBox;
	CheckBox showPasswordCheckBox;
	AutoCompleteTextView respondText;
	EditText geolocPassword;
	ImageView passphraseHelpIcon;
	ImageView respondHelpIcon;
	/**
	 * Application context, set in onCreate; the help listeners and the toasts read it.
	 */
	Context appContext;

	final AppPreferences settings = new AppPreferences();
	/**
	 * Opened in onCreate; supplies the auto-completion list and the chooser items, and receives
	 * each saved response text.
	 */
	private final ResponseStore savedResponses = new ResponseStore();

	/** passphrase help icon tap handler */
	private View.OnClickListener passphraseHelpListener = new GlobalPassHelpListener(
			this);
	/** respond help icon tap handler */
	private View.OnClickListener respondHelpListener = new GlobalRespondHelpListener(
			this);

	/**
	 * Initialize main components on this activity screen.
	 */
	private void initViews() {
		// get handles to screen views
		respondForSpinner = (Spinner) findViewById(R.id.spinnerRespondFor);
		locationCheckBox = (CheckBox) findViewById(R.id.checkboxLocation);
		respondText = (AutoCompleteTextView) findViewById(R.id.autoCompleteRespTxt);
		geolocPassword = (EditText) findViewById(R.id.reqGeoloc);
		showPasswordCheckBox = (CheckBox) findViewById(R.id.checkboxShowPassword);
		passphraseHelpIcon = (ImageView) findViewById(R.id.igHlpGeolocatorPassphrase);
		respondHelpIcon = (ImageView) findViewById(R.id.igHlpAutorespondOnTime);

		// set input size
		new TextInputGuard(respondText).setMaxLength(135);

		// when licensed, offer the saved response messages for auto completion
		if (settings.isExpired() || settings.isSubscribed()) {
			// Without saved messages no adapter is attached, so the field offers no suggestions.
			if (savedResponses.count() > 0)
			{
				final String[] items = savedResponses.getMessages();
				ArrayAdapter<String> messagesAdapter = new ArrayAdapter<String>(this,
						android.R.layout.simple_dropdown_item_1line, items);
				respondText.setAdapter(messagesAdapter);
			}
		}

		// dropdown for respond for lists
		ArrayAdapter<CharSequence> respondForAdapter = ArrayAdapter.createFromResource(
				this, R.array.respondForDisplayItems,
				android.R.layout.simple_spinner_item);
		respondForAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// Spinner positions follow respondForDisplayItems; that position is what saveSettings
		// stores and loadSettings restores, so reordering the array changes what stored values
		// mean.
		respondForSpinner.setAdapter(respondForAdapter);

	} // initViews

	/**
	 * Display a popup explaining an option
	 * 
	 * @param msg
	 *            help message text
	 */
	void showHelpDialog(String msg) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Help Center");
		builder.setIcon(R.drawable.ic_help);
		// Not cancelable, so only the Ok button closes the dialog.
		builder.setMessage(msg).setCancelable(false)
				.setPositiveButton("Ok", new GlobalHelpOkListener(this));
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Save settings from interface fields to persistent storage.
	 * 
	 * @param isQuiet
	 *            When true, the user does not get a popup confirming the save operation.
	 */
	private void saveSettings(boolean isQuiet) {
		// Save the selected position to shared prefs
		int index = respondForSpinner.getSelectedItemPosition();
		boolean isIncluded = locationCheckBox.isChecked();
		String responseTxt = respondText.getText().toString();
		String passKey = geolocPassword.getText().toString();

		// isSaved reflects only the preferences write and decides which toast appears below.
		boolean isSaved = settings.saveResponseSettings(responseTxt, passKey,
				isIncluded, index);

		// when licensed, store the response text with the saved messages
		if (settings.isExpired() || settings.isSubscribed())
			savedResponses.addMessage(responseTxt);
		
		// Both callers in this class pass true, on back and on destroy.
		if (! isQuiet)
		{
			if (isSaved) {
				Toast.makeText(appContext, "global settings saved",
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(appContext, "problem saving global settings",
						Toast.LENGTH_SHORT).show();
			}
		}
	} // save settings

	/**
	 * Load previously saved settings into the visible fields.
	 */
	private void loadSettings() {
		// populate widgets from preferences
		geolocPassword.setText(settings.getGeolocatePasskey());
		respondText.setText(settings.getResponseText());
		locationCheckBox.setChecked(settings.isLocationIncluded());
		// Restores the position that saveSettings took from getSelectedItemPosition.
		respondForSpinner.setSelection(settings.getRespondFor());
	} // load - end

	/**
	 * Use only on exiting from this form to close down the settings activity and return intent with some result data
	 */
	private void returnResult()
	{
		// Read by the activity that started this screen; setResult must run before finish for the
		// data to reach it, which onBackPressed keeps.
		Intent intent = new Intent();
		intent.putExtra("datRespText", respondText.getText().toString());
		intent.putExtra("datGeolocIncl", locationCheckBox.isChecked());
		setResult(RESULT_OK, intent);
		
	} // returnResult

	
	/**
	 * Hook onto events to enable help icons and other ui triggers.
	 */
	private void setListeners() {
		passphraseHelpIcon.setOnClickListener(passphraseHelpListener);
		respondHelpIcon.setOnClickListener(respondHelpListener);
		showPasswordCheckBox.setOnClickListener(new ShowPasswordToggleListener(
				this));

		// Same licence gate as in initViews; otherwise the response field gets no tap, long-press
		// or focus behaviour.
		if (settings.isExpired() || settings.isSubscribed()) {
			respondText.setOnClickListener(new ClearRespondTextListener(this));

			respondText
					.setOnLongClickListener(new RespondForLongClickListener(
							this));

			respondText
					.setOnFocusChangeListener(new RespondTextFocusListener(this));
		} // only when licensed
	} // setListeners

	/**
	 * Display dialog with a list of saved response messages to choose from
	 */
	final void showRespondForDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(appContext.getString(R.string.respmsg_plural));

		// create the dialog
		final String items[] = savedResponses.getMessages();
		// The checked row follows the stored response text, not unsaved edits in the field.
		final int selection = savedResponses.indexOf(settings.getResponseText());
		// The same items array goes to the dialog and to the listener, so the tapped index maps to
		// the right message.
		builder.setSingleChoiceItems(items, selection,
				new RespondForChoiceListener(this, items));
		AlertDialog alert = builder.create();
		alert.show();
	} // showRespondForDialog

	/**
	 * Back button will close the activity and return to main screen.
	 */
	@Override
	public void onBackPressed() {
		// entering the device code as the passphrase activates a subscription
		String devId = DeviceUuid.createUuid("SMS Loc8",
				appContext);

		// A passphrase equal to the device identifier from DeviceUuid activates a subscription
		// when getSubscriptionStatus is not 0; the length check keeps an empty identifier from
		// matching an empty field.
		if (devId.length() > 0
				&& geolocPassword.getText().toString().equals(devId)
				&& settings.getSubscriptionStatus() != 0)
		{
			settings.activateSubscription(0);
			Toast.makeText(appContext,
					"You're now subscribed for 1 year",
					Toast.LENGTH_SHORT).show();            	
		}

		// Order matters: save, then set the result, then finish. The passphrase is saved as typed,
		// and onDestroy later saves a second time.
		saveSettings(true);
		returnResult();
		this.finish();
	} // onBackPressed
	
	/** When the activity is first created, we setup the buttons and other views, load up the settings
	 * data and create any needed internal objects. 
	 */	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EasyTracker.getInstance().setContext(this);
		setContentView(R.layout.settingsglobal);

		// The context must reach AppPreferences and ResponseStore before initViews queries the
		// licence state and the saved messages.
		appContext = getApplicationContext();
		settings.setContext(appContext);
		savedResponses.open(appContext);

		setTitle(getString(R.string.title_settings_global));

    	initViews();
    	loadSettings();
    	setListeners();	
	} // onCreate
	
    @Override
    public void onDestroy() {
    	// Saves quietly from the widgets still attached, so exits other than the back key keep
    	// edits too.
    	saveSettings(true);
    	finish();
    	super.onDestroy();
    } // onDestroy

	@Override
	public void onStart() {
		super.onStart();
		// Paired with activityStop in onStop for analytics screen tracking.
		EasyTracker.getInstance().activityStart(this); 
	} // onStart

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance().activityStop(this); 
	} // onStop

} // class SettingsGlobal
