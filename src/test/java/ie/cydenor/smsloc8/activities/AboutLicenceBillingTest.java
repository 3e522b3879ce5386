/*
 * Drives the About, Licensing and Billing activities under Robolectric, with the stub licence
 * checker, which always refuses with RETRY, and the stub billing service, whose answer each test
 * sets through setPurchased. Results are read from AppPreferences, the started intents recorded by
 * the activity shadows, and the latest dialog or toast. The licence answer and the billing reply
 * only arrive once the main looper is idled, so the tests idle it before asserting.
 */
package ie.cydenor.smsloc8.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import com.android.vending.billing.MarketBillingService;

import ie.cydenor.smsloc8.AppPreferences;
import ie.cydenor.smsloc8.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 13 to 15: About, the licence screen and the subscription screen. */
@RunWith(RobolectricTestRunner.class)
public class AboutLicenceBillingTest {
	final AppPreferences prefs = new AppPreferences(RuntimeEnvironment.getApplication());
	/**
	 * Kept in a field so tearDown can take the Billing screen through pause, stop and destroy
	 * after each test that opened it.
	 */
	ActivityController<Billing> billing;

	@After
	public void tearDown() {
		// The stub's purchased flag is static and outlives a single test, so it is reset here or
		// one purchase test would leak into the next.
		MarketBillingService.setPurchased(false);
		if (billing != null) {
			billing.pause().stop().destroy();
		}
	}

	static String text(android.app.Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void aboutShowsItsTextsAndOpensWhatItNames() {
		About about = SettingsTest.launch(About.class);
		assertEquals("Version: 1.0", text(about, R.id.version));
		assertTrue(text(about, R.id.about).startsWith("SMS Loc8 answers incoming calls"));

		about.findViewById(R.id.about_web).performClick();
		Intent web = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("http://www.smsapp.example", web.getDataString());
		about.findViewById(R.id.about_email).performClick();
		// The e-mail button starts an intent that wraps the mail intent under EXTRA_INTENT, so the
		// recipients are read from the wrapped one.
		Intent email = shadowOf(about).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertArrayEquals(new String[] { "support@smsapp.example" }, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
		about.findViewById(R.id.igbtnApps).performClick();
		assertTrue(shadowOf(about).getNextStartedActivity().getDataString().startsWith("market://search?q=pub:"));
		// The licence and subscription buttons start their screens for a result, which is what
		// SettingsTest.opened reads.
		assertEquals(".activities.Licensing", SettingsTest.opened(about, R.id.btnLicense));
		assertEquals(".activities.Billing", SettingsTest.opened(about, R.id.btnSubscription));
	}

	@Test
	public void licenceCheckIsRefusedShownAndStored() {
		Licensing licensing = SettingsTest.launch(Licensing.class);
		// The stub checker posts dontAllow(RETRY) to the looper, so the refusal text and the
		// stored status 1 only appear after idling.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(text(licensing, R.id.license_status_text).startsWith("SMS Loc8 is not licensed to the present device"));
		assertTrue(licensing.findViewById(R.id.check_license_button).isEnabled());
		assertEquals(1, prefs.getLicenseStatus());

		// A RETRY refusal also shows a dialog: its positive button runs the check again and its
		// negative button closes it.
		AlertDialog retry = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(retry.isShowing());
		((TextView) licensing.findViewById(R.id.license_status_text)).setText("");
		// Clearing the text and the stored status first proves that the retried check wrote both
		// again.
		prefs.setLicenseStatus(0);
		retry.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(text(licensing, R.id.license_status_text).startsWith("SMS Loc8 is not licensed to the present device"));
		assertEquals(1, prefs.getLicenseStatus());
		assertTrue(retry.isShowing());
		retry.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(retry.isShowing());
	}

	@Test
	public void refusalWithoutRetryOnlyClosesItsDialog() {
		Licensing licensing = SettingsTest.launch(Licensing.class);
		// Dialog id 0 is the refusal without retry; its positive button only dismisses it.
		licensing.showDialog(0);
		AlertDialog refused = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("This application is not licensed.", shadowOf(refused).getMessage().toString());
		refused.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(refused.isShowing());
	}

	/**
	 * Sets up Billing and idles the looper so any work it posted on start-up has run before the
	 * button is read.
	 */
	Button openBilling() {
		billing = Robolectric.buildActivity(Billing.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		return (Button) billing.get().findViewById(R.id.subscribe_button);
	}

	@Test
	public void unpaidPurchaseLeavesTheUserUnpaid() {
		Button subscribe = openBilling();
		assertEquals("Subscribe to SMS Loc8 for 1.99 a year to unlock the SMS, audio and blacklist settings"
				+ " and the saved responses.", text(billing.get(), R.id.billing_text));
		assertTrue(subscribe.isEnabled());

		// The button is disabled while the request is pending and enabled again once the stub's
		// cancel answer is handled on the looper.
		subscribe.performClick();
		assertFalse(subscribe.isEnabled());
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(subscribe.isEnabled());
		assertFalse(prefs.isExpired() || prefs.isSubscribed());
		assertFalse(billing.get().isFinishing());
	}

	@Test
	public void purchaseActivatesTheSubscription() {
		// With the stub set to purchased, one click sets subscription status 0, shows one toast
		// and finishes the screen.
		MarketBillingService.setPurchased(true);
		openBilling().performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, prefs.getSubscriptionStatus());
		assertTrue(billing.get().isFinishing());
		assertEquals(1, ShadowToast.shownToastCount());
	}

	@Test
	public void fullSubscriptionShowsTheManageView() {
		// With an active subscription the button reads Manage and opens the app's store page
		// instead of starting a purchase.
		prefs.activateSubscription(0);
		Button manage = openBilling();
		assertEquals("Full edition, subscribed until " + prefs.getSubscriptionEndText() + ".",
				text(billing.get(), R.id.billing_text));
		assertEquals("Manage", manage.getText().toString());
		manage.performClick();
		assertEquals("market://details?id=ie.cydenor.smsloc8",
				shadowOf(billing.get()).getNextStartedActivity().getDataString());
	}
}
