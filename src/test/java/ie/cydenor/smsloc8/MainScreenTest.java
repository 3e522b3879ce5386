/*
 * Launches MainActivity through Robolectric's full setup and checks it against the stored
 * preferences, the notification with id 1, the toggles, the countdown, the share chooser, the
 * settings result and the menu. prefs uses the same application as the activity, so what a test
 * saves before launch is what the screen reads. Time passes only when the main looper is idled for
 * a virtual duration.
 */
package ie.cydenor.smsloc8;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import ie.cydenor.smsloc8.activities.About;
import ie.cydenor.smsloc8.activities.SettingsActivity;
import ie.cydenor.smsloc8.support.CountdownDisplay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

/** Jobs 1, 2, 3 and 6, and the settings' result reaching the main screen. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	/**
	 * Each test gets a fresh Robolectric application, so stored state starts at its defaults.
	 */
	final AppPreferences prefs = new AppPreferences(RuntimeEnvironment.getApplication());

	MainActivity launch() {
		// setup runs create, start, postCreate, resume and visible, so onCreate's timer and icon
		// are in place on return.
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	Notification notification() {
		NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Null when no notification with id 1 is showing.
		return shadowOf(manager).getNotification(1);
	}

	int iconOf(Activity activity) {
		// getCreatedFromResId tells which drawable resource the icon was set from.
		return shadowOf(((ImageView) activity.findViewById(R.id.igGeolocIncl)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void startsWithTheStoredState() {
		MainActivity main = launch();
		// Defaults: no window shows the dashes, both toggles are off, and the location flag
		// defaults to included, giving the on icon.
		assertEquals("--:--:--", MainActivity.timerLabel.getText().toString());
		assertFalse(((CompoundButton) main.findViewById(R.id.toggleGeolocator)).isChecked());
		assertFalse(MainActivity.responderToggle.isChecked());
		assertEquals(R.drawable.ic_geoloc_on, iconOf(main));
		assertEquals("Share", ((TextView) main.findViewById(R.id.btnShare)).getText().toString());
		// With neither feature on, no notification is shown.
		assertNull(notification());

		// A second launch reads the newly stored values; the third argument false gives the off
		// icon, and with both on the ticker names the geolocator.
		prefs.setGeolocatorEnabled(true);
		prefs.saveResponseSettings("Busy", "pass", false, 0);
		prefs.setAutoResponse(true);
		main = launch();
		assertTrue(((CompoundButton) main.findViewById(R.id.toggleGeolocator)).isChecked());
		assertTrue(MainActivity.responderToggle.isChecked());
		assertEquals(R.drawable.ic_geoloc_off, iconOf(main));
		assertEquals("Geolocator ON", notification().tickerText.toString());
	}

	@Test
	public void geolocatorToggleIsStoredAndNotified() {
		MainActivity main = launch();
		// performClick flips the checked state, which fires the listener that stores the value and
		// posts the notification.
		main.findViewById(R.id.toggleGeolocator).performClick();
		assertTrue(prefs.isGeolocatorEnabled());
		Notification shown = notification();
		assertEquals("Geolocator ON", shown.tickerText.toString());
		assertEquals("SMS Loc8", shown.extras.getString(Notification.EXTRA_TITLE));
		// Tapping the notification opens MainActivity.
		assertEquals(MainActivity.class.getName(),
				shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());

		// Switching off stores false and removes the notification.
		main.findViewById(R.id.toggleGeolocator).performClick();
		assertFalse(prefs.isGeolocatorEnabled());
		assertNull(notification());
	}

	@Test
	public void responderCountsDownItsWindowThenSwitchesOff() {
		prefs.saveResponseSettings("Busy", "pass", true, 1);
		MainActivity main = launch();
		// The click switches the responder on, which starts its window and the countdown.
		MainActivity.responderToggle.performClick();
		assertTrue(prefs.isAutoResponseActive());
		assertEquals("Autoresponder ON", notification().tickerText.toString());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		// After 61 virtual seconds the label reads 00:03:5x; the last digit is not checked, so
		// tick timing does not matter.
		assertEquals("00:03:5", MainActivity.timerLabel.getText().toString().substring(0, 7));

		// Four more minutes end the window: the static toggle is unchecked, the stored flag is
		// off, the label shows dashes and the notification is gone.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(4));
		assertFalse(MainActivity.responderToggle.isChecked());
		assertFalse(prefs.isAutoResponseActive());
		assertEquals("--:--:--", MainActivity.timerLabel.getText().toString());
		assertNull(notification());
	}

	@Test
	public void countdownFormat() {
		// Launched first so the static timerLabel exists for onTick to write.
		launch();
		CountdownDisplay display = new CountdownDisplay(0, 1000);
		// Never started, so only these direct ticks write the label; 3723000 ms is 1 h 2 min 3 s,
		// shown as 01:02:03.
		display.onTick(3723000);
		assertEquals("01:02:03", MainActivity.timerLabel.getText().toString());
		// Hours are not limited to two digits, and 59999 ms shows as 59 seconds, rounded down.
		display.onTick(100 * 3600000L + 59999);
		assertEquals("100:00:59", MainActivity.timerLabel.getText().toString());
	}

	@Test
	public void shareCarriesTheMarketLink() {
		MainActivity main = launch();
		main.findViewById(R.id.btnShare).performClick();
		// The button starts a chooser; the share intent itself travels in its EXTRA_INTENT.
		Intent chooser = shadowOf(main).getNextStartedActivity();
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("text/plain", share.getType());
		// The text is the app name followed by a store link built from the package name.
		assertEquals("SMS Loc8: market://details?id=ie.cydenor.smsloc8", share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void settingsResultAndAboutMenu() {
		MainActivity main = launch();
		ShadowActivity shadow = shadowOf(main);
		main.findViewById(R.id.btnSettings).performClick();
		Intent opened = shadow.getNextStartedActivityForResult().intent;
		assertEquals(SettingsActivity.class.getName(), opened.getComponent().getClassName());
		// receiveResult delivers to onActivityResult; the extra false turns the icon off.
		shadow.receiveResult(opened, Activity.RESULT_OK, new Intent().putExtra("datGeolocIncl", false));
		assertEquals(R.drawable.ic_geoloc_off, iconOf(main));

		// Item 0 is the only menu item; selecting it opens About and returns true.
		assertTrue(shadow.clickMenuItem(0));
		assertEquals(About.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
	}
}
