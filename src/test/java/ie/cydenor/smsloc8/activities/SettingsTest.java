/*
 * Exercises the settings menu and each settings screen under Robolectric: the tests set widgets
 * directly, leave with onBackPressed, then check AppPreferences, the raw stored values and the
 * result intents. The launch and opened helpers are also used by AboutLicenceBillingTest. A second
 * launch of a screen within the same test shows what the first one saved, since preferences
 * persist until the test ends. Paid screens and paid behaviour are tested by activating a
 * subscription first.
 */
package ie.cydenor.smsloc8.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.media.AudioManager;
import android.provider.ContactsContract;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import ie.cydenor.smsloc8.AppPreferences;
import ie.cydenor.smsloc8.ContactsProvider;
import ie.cydenor.smsloc8.R;
import ie.cydenor.smsloc8.support.ResponseStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystem;

/** Jobs 7 to 12: the settings menu and its screens. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	final Context app = RuntimeEnvironment.getApplication();
	final AppPreferences prefs = new AppPreferences(app);

	/**
	 * setup runs create, start, postCreate, resume and visible, so views and listeners exist when
	 * the test touches them.
	 */
	static <T extends Activity> T launch(Class<T> screen) {
		return Robolectric.buildActivity(screen).setup().get();
	}

	/**
	 * Only starts made for a result count: if the button started nothing that way, the shadow
	 * returns null and reading intent throws a NullPointerException.
	 */
	static String opened(Activity from, int button) {
		from.findViewById(button).performClick();
		return shadowOf(from).getNextStartedActivityForResult().intent.getComponent().getShortClassName();
	}

	@Test
	public void menuOpensFreeScreensAndPaidOnesOnlyWhenPaid() {
		SettingsActivity menu = launch(SettingsActivity.class);
		assertEquals(".activities.SettingsGlobal", opened(menu, R.id.btnSetGlobal));
		assertEquals(".activities.SettingsGeoloc", opened(menu, R.id.btnSetGeoloc));
		// Without a subscription the paid buttons open Billing instead of their own screen.
		assertEquals(".activities.Billing", opened(menu, R.id.btnSetSMS));
		assertEquals(".activities.Billing", opened(menu, R.id.btnSetAudio));
		assertEquals(".activities.Billing", opened(menu, R.id.btnSetBlacklist));

		prefs.activateSubscription(0);
		assertEquals(".activities.SettingsSMS", opened(menu, R.id.btnSetSMS));
		assertEquals(".activities.SettingsAudio", opened(menu, R.id.btnSetAudio));
		assertEquals(".activities.SettingsBlacklist", opened(menu, R.id.btnSetBlacklist));

		// With status 2 and 30 passed to setSubscriptionStatus, the SMS screen still opens
		// directly.
		prefs.setSubscriptionStatus(2, 30);
		assertEquals(".activities.SettingsSMS", opened(menu, R.id.btnSetSMS));
	}

	@Test
	public void storedLicenceRefusalDisablesTheMenu() {
		// A stored refusal, status 1, disables the menu buttons and starts Licensing as the menu
		// opens, without any click.
		prefs.setLicenseStatus(1);
		SettingsActivity menu = launch(SettingsActivity.class);
		assertFalse(menu.findViewById(R.id.btnSetGlobal).isEnabled());
		assertFalse(menu.findViewById(R.id.btnSetBlacklist).isEnabled());
		assertEquals(".activities.Licensing",
				shadowOf(menu).getNextStartedActivityForResult().intent.getComponent().getShortClassName());
	}

	@Test
	public void menuForwardsAScreensResult() {
		SettingsActivity menu = launch(SettingsActivity.class);
		menu.findViewById(R.id.btnSetGlobal).performClick();
		Intent global = shadowOf(menu).getNextStartedActivityForResult().intent;
		// The menu gets the Global screen's result and copies its extras into its own result,
		// which is read back below.
		shadowOf(menu).receiveResult(global, Activity.RESULT_OK,
				new Intent().putExtra("datRespText", "Hi").putExtra("datGeolocIncl", true));
		Intent result = shadowOf(menu).getResultIntent();
		assertEquals("Hi", result.getStringExtra("datRespText"));
		assertTrue(result.getBooleanExtra("datGeolocIncl", false));
	}

	@Test
	public void globalSettingsAreSavedAndLoaded() {
		SettingsGlobal global = launch(SettingsGlobal.class);
		assertEquals(app.getString(R.string.default_resptext), global.respondText.getText().toString());
		global.respondText.setText("Driving");
		global.geolocPassword.setText("secret");
		global.locationCheckBox.setChecked(false);
		// Respond-for index 3 gives a 30-minute deadline, checked below against the shadow clock.
		global.respondForSpinner.setSelection(3);
		global.onBackPressed();
		assertEquals("Driving", shadowOf(global).getResultIntent().getStringExtra("datRespText"));
		assertEquals("Driving", prefs.getResponseText());
		assertFalse(prefs.isLocationIncluded());
		assertEquals(30 * 60000L, prefs.getRespondUntil() - ShadowSystem.currentTimeMillis());
		// Unpaid, no saved-responses adapter is attached, and the store below still holds only the
		// default text, so Driving was not added.
		assertNull("unpaid: not kept among the saved responses", global.respondText.getAdapter());

		global = launch(SettingsGlobal.class);
		assertEquals("Driving", global.respondText.getText().toString());
		assertEquals("secret", global.geolocPassword.getText().toString());
		assertFalse(global.locationCheckBox.isChecked());
		assertEquals(3, global.respondForSpinner.getSelectedItemPosition());
		assertEquals(1, new ResponseStore() {{ open(app); }}.count());
	}

	@Test
	public void globalHelpAndShowPassword() {
		SettingsGlobal global = launch(SettingsGlobal.class);
		global.findViewById(R.id.igHlpGeolocatorPassphrase).performClick();
		AlertDialog help = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.hlpnGeolocatorPass), shadowOf(help).getMessage().toString());

		global.geolocPassword.setText("secret");
		// The show-password box switches the input type between plain text and text password; the
		// typed text survives both switches.
		global.showPasswordCheckBox.performClick();
		assertEquals(InputType.TYPE_CLASS_TEXT, global.geolocPassword.getInputType());
		global.showPasswordCheckBox.performClick();
		assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD,
				global.geolocPassword.getInputType());
		assertEquals("secret", global.geolocPassword.getText().toString());
	}

	@Test
	public void paidGlobalSettingsKeepSavedResponses() {
		prefs.activateSubscription(0);
		SettingsGlobal global = launch(SettingsGlobal.class);
		global.respondText.setText("In a meeting");
		global.onBackPressed();

		global = launch(SettingsGlobal.class);
		// Paid, the saved text joins the store, so the second launch has an adapter and a long
		// click lists the default at 0 and the new text at 1, checked as current.
		assertTrue(global.respondText.getAdapter() != null);
		global.respondText.performLongClick();
		AlertDialog saved = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(2, saved.getListView().getCount());
		assertEquals("In a meeting", saved.getListView().getItemAtPosition(1));
		assertEquals(1, saved.getListView().getCheckedItemPosition());
		// Picking item 0 puts the default text back; a plain click then clears the field for new
		// typing.
		shadowOf(saved).clickOnItem(0);
		assertEquals(app.getString(R.string.default_resptext), global.respondText.getText().toString());
		global.respondText.performClick();
		assertEquals("", global.respondText.getText().toString());
	}

	@Test
	public void inputGuardLocksAtTheLimitAndBackspaceUnlocks() {
		prefs.activateSubscription(0);
		SettingsSMS sms = launch(SettingsSMS.class);
		// The signature guard locks at 24 characters: a 25th is rejected, deletions still pass,
		// and only a DEL key event unlocks typing again.
		String limit = "s".repeat(24);
		sms.signatureText.setText(limit);
		sms.signatureText.append("x");
		assertEquals(limit, sms.signatureText.getText().toString());
		sms.signatureText.getText().delete(23, 24);
		assertEquals("locked, deleting still works", "s".repeat(23), sms.signatureText.getText().toString());
		sms.signatureText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
		sms.signatureText.append("x");
		assertEquals("s".repeat(23) + "x", sms.signatureText.getText().toString());
	}

	@Test
	public void smsSettingsAreSavedAndLoaded() {
		SettingsSMS sms = launch(SettingsSMS.class);
		// Defaults on a fresh install: log-out checked and the signature text set.
		assertTrue(sms.geolocLogOutCheck.isChecked());
		assertEquals("(via SMS Loc8)", sms.signatureText.getText().toString());
		sms.geolocLogOutCheck.setChecked(false);
		sms.respondLogInCheck.setChecked(false);
		sms.signatureCheck.setChecked(false);
		// Geolocation interval index 5 is stored as 60 minutes, the raw value asserted below.
		sms.geolocIntervalSpinner.setSelection(5);
		sms.respondIntervalSpinner.setSelection(1);
		sms.signatureText.setText("-- me");
		sms.onBackPressed();
		assertEquals(60, app.getSharedPreferences(app.getString(R.string.user_preferences), 0)
				.getInt("timeintervalGeolocPref", 0));

		sms = launch(SettingsSMS.class);
		assertFalse(sms.geolocLogOutCheck.isChecked());
		// geolocLogInCheck was never changed and is still checked after reloading.
		assertTrue(sms.geolocLogInCheck.isChecked());
		assertFalse(sms.respondLogInCheck.isChecked());
		assertFalse(sms.signatureCheck.isChecked());
		assertEquals(5, sms.geolocIntervalSpinner.getSelectedItemPosition());
		assertEquals(1, sms.respondIntervalSpinner.getSelectedItemPosition());
		assertEquals("-- me", sms.signatureText.getText().toString());
		sms.findViewById(R.id.igHlpRespondTimeInterval).performClick();
		assertEquals(app.getString(R.string.hlpnMinTimeInBetweenRespond),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void audioSettingsAreSavedAndRestored() {
		// The screen goes through pause, stop and destroy before the asserts, so the ringer modes
		// are checked after its whole exit path.
		ActivityController<SettingsAudio> controller = Robolectric.buildActivity(SettingsAudio.class).setup();
		SettingsAudio audio = controller.get();
		((RadioGroup) audio.findViewById(R.id.radioAudioModeGeolocator)).check(R.id.radioGeolocVibrate);
		((RadioGroup) audio.findViewById(R.id.radioAudioModeResponder)).check(R.id.radioResponderSilent);
		audio.onBackPressed();
		controller.pause().stop().destroy();
		// The chosen radio buttons are stored as AudioManager ringer-mode constants.
		assertEquals(AudioManager.RINGER_MODE_VIBRATE, prefs.getAudioGeolocator());
		assertEquals(AudioManager.RINGER_MODE_SILENT, prefs.getAudioResponder());

		audio = launch(SettingsAudio.class);
		assertEquals(R.id.radioGeolocVibrate,
				((RadioGroup) audio.findViewById(R.id.radioAudioModeGeolocator)).getCheckedRadioButtonId());
		assertEquals(R.id.radioResponderSilent,
				((RadioGroup) audio.findViewById(R.id.radioAudioModeResponder)).getCheckedRadioButtonId());
	}

	@Test
	public void geolocationShowsGpsStateAndSavesTheFixTime() {
		SettingsGeoloc geoloc = launch(SettingsGeoloc.class);
		TextView gps = (TextView) geoloc.findViewById(R.id.toggleGPSonOff);
		// On the first launch the GPS provider reports enabled; the second launch turns it off to
		// get GPS OFF.
		assertEquals("GPS ON", gps.getText().toString());
		// The default fix index is 4, which PreferencesRulesTest maps to 5 minutes; index 6 is
		// saved below as 15.
		assertEquals(4, geoloc.timeSpinner.getSelectedItemPosition());
		geoloc.timeSpinner.setSelection(6);
		// Tapping the toggle opens the system location settings for a result rather than switching
		// GPS itself.
		gps.performClick();
		assertEquals(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS,
				shadowOf(geoloc).getNextStartedActivityForResult().intent.getAction());
		geoloc.onBackPressed();
		assertEquals(15, prefs.getGpsFixTime());

		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		geoloc = launch(SettingsGeoloc.class);
		assertEquals("GPS OFF", ((TextView) geoloc.findViewById(R.id.toggleGPSonOff)).getText().toString());
		assertEquals(6, geoloc.timeSpinner.getSelectedItemPosition());
		geoloc.findViewById(R.id.igHlpGPSFixTime).performClick();
		assertEquals(app.getString(R.string.hlpGPSFixTime),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void blacklistListsGroupsWithPhonesAndSavesTheTappedOne() {
		// Three contact groups: Empty, with 0 in the last column, is left out, and the other two
		// are listed Family before Work, unlike the order they were added.
		Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY)
				.add("groups_summary", "7", "Work", 3, 2).add("groups_summary", "8", "Family", 2, 1)
				.add("groups_summary", "9", "Empty", 1, 0);
		// Family is the saved blacklist group, so its row is drawn on the DarkRed highlight.
		prefs.saveBlacklist("8", "Family");
		SettingsBlacklist blacklist = launch(SettingsBlacklist.class);
		ListView list = blacklist.getListView();
		shadowOf(list).populateItems();
		assertEquals(2, list.getCount());
		assertArrayEquals(new String[] { "Family", "Work" }, new String[] {
				((TextView) list.getChildAt(0)).getText().toString(), ((TextView) list.getChildAt(1)).getText().toString() });
		int highlight = app.getResources().getColor(R.color.DarkRed);
		assertEquals(highlight, ((ColorDrawable) list.getChildAt(0).getBackground()).getColor());
		// Reusing row 0's view for position 1 must reset the background to transparent, or the
		// highlight would carry over to Work.
		View recycled = list.getAdapter().getView(1, list.getChildAt(0), list);
		assertEquals("Work", ((TextView) recycled).getText().toString());
		assertEquals(Color.TRANSPARENT, ((ColorDrawable) recycled.getBackground()).getColor());

		// Tapping position 1 picks Work; leaving by Back stores its id 7 and its title.
		shadowOf(list).performItemClick(1);
		blacklist.onBackPressed();
		assertEquals("7", prefs.getBlacklistGroupId());
		assertEquals("Work", app.getSharedPreferences(app.getString(R.string.user_preferences), 0)
				.getString("blacklistMsgPref", ""));
	}
}
