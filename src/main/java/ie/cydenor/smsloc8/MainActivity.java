/*
 * Builds the main screen from the stored preferences and keeps it in step with them. onCreate
 * creates AppPreferences, attaches the notifier, binds the views, sets the location icon and
 * starts the countdown, in that order, because bindViews and startTimer read preferences and
 * startTimer writes timerLabel. The toggles' listeners receive this activity, and the settings
 * screen reports back through onActivityResult, whose extra redraws the icon. timerLabel and
 * responderToggle are static, so each launch overwrites them and code outside the activity reaches
 * the newest screen's views.
 */
package ie.cydenor.smsloc8;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;

import ie.cydenor.smsloc8.activities.About;
import ie.cydenor.smsloc8.activities.SettingsActivity;
import ie.cydenor.smsloc8.support.CountdownDisplay;
import ie.cydenor.smsloc8.support.StatusNotifier;

/**
 * Main screen: the geolocator and auto-responder toggles, the responder's countdown, an icon that
 * tells whether the responder's SMS includes the location, and the settings and share buttons.
 */
public class MainActivity extends Activity {

	//----- main ui elements
	public static TextView timerLabel;
	/** The auto-responder's toggle, which CountdownDisplay switches off when its time runs out. */
	public static CompoundButton responderToggle;
	private ImageView geolocIcon;

	//----- settings and state
	AppPreferences preferences;
	final StatusNotifier notifier = new StatusNotifier();
	/**
	 * The running countdown, if any; startTimer cancels it before making another, so two
	 * countdowns never write the shared label.
	 */
	private CountdownDisplay countdown;


	/**
	 * Needs setContentView and preferences to have run first, since every lookup and initial state
	 * below depends on them.
	 */
	private void bindViews() {

		timerLabel = (TextView) findViewById(R.id.timerLabel);
		geolocIcon = (ImageView) findViewById(R.id.igGeolocIncl);

		// The stored state is shown before the listeners are attached, so it fires neither.
		CompoundButton geolocatorToggle = (CompoundButton) findViewById(R.id.toggleGeolocator);
		geolocatorToggle.setChecked(preferences.isGeolocatorEnabled());
		geolocatorToggle.setOnCheckedChangeListener(new GeolocatorToggleListener(this));

		// Overwrites the static field, so after a relaunch the older screen's toggle is no longer
		// reached.
		responderToggle = (CompoundButton) findViewById(R.id.toggleResponder);
		responderToggle.setChecked(preferences.isAutoResponseActive());
		responderToggle.setOnCheckedChangeListener(new SmsResponderToggleListener(this));

		findViewById(R.id.btnSettings).setOnClickListener(new SettingsClickListener(this));
		findViewById(R.id.btnShare).setOnClickListener(new ShareAppClickListener(this));

		return;
	}


	// counts down the responder's respond-for window, if it has one
	void startTimer() {

		if (countdown != null) {
			countdown.cancel();
		}
		long respondUntil = preferences.getRespondUntil();
		// A respondUntil of zero or less means no window, and a switched-off responder shows the
		// dashes whatever respondUntil holds.
		if (preferences.isAutoResponseActive() && respondUntil > 0) {
			// The countdown runs for the time left: a respondUntil 90000 ms after now gives a
			// 90000 ms countdown ticking once a second.
			countdown = new CountdownDisplay(respondUntil - System.currentTimeMillis(), 1000);
			countdown.start();
		} else {
			timerLabel.setText("--:--:--");
		}

		return;
	}


	void updateGeolocIcon(boolean locationIncluded) {

		geolocIcon.setImageResource(locationIncluded ? R.drawable.ic_geoloc_on : R.drawable.ic_geoloc_off);

		return;
	}


	void openSettings() {

		// Request code 0 is not checked on return; any result that carries data redraws the icon.
		startActivityForResult(new Intent(this, SettingsActivity.class), 0);

		return;
	}


	void shareApp() {

		String appName = getString(R.string.app_name);
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		shareIntent.putExtra(Intent.EXTRA_SUBJECT, appName);
		// The link is built from getPackageName, so it names whichever package is installed.
		shareIntent.putExtra(Intent.EXTRA_TEXT, appName + ": market://details?id=" + getPackageName());
		startActivity(Intent.createChooser(shareIntent, appName));

		return;
	}


	//----- handlers for things coming back from sub-activities

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		// Without result data the icon keeps its image; data lacking the extra turns it off, since
		// the default is false.
		if (data != null) {
			updateGeolocIcon(data.getBooleanExtra("datGeolocIncl", false));
		}

		return;
	}


	//----- options menu

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The only item; onOptionsItemSelected opens About for any item, so a second item would
		// need telling apart there.
		menu.add(R.string.title_about);
		return true;
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		startActivity(new Intent(this, About.class));
		return true;
	}


	//----- activity lifecycle methods

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// EasyTracker gets its context here, before the activityStart call in onStart.
		EasyTracker.getInstance().setContext(this);

		setContentView(R.layout.main);
		preferences = new AppPreferences(this);
		// The ongoing notification follows the stored state from the start.
		notifier.attach(this);

		bindViews();
		updateGeolocIcon(preferences.isLocationIncluded());
		startTimer();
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
