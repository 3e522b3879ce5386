/*
 * Shows the subscription screen and wires it to the billing layer. onCreate builds a main-thread
 * Handler, a BillingCallbackHandler, a BillingClient and a BillingHelper. It gives AppPreferences
 * its context, then picks the view from the stored subscription state. It registers the callback
 * with BillingRegistry and shows error dialogs when billing or subscriptions are not supported.
 * The callback is registered again in each onStart and unregistered in each onStop, and the client
 * is unbound in onDestroy. Dialogs are built lazily in onCreateDialog from the three ids below.
 */
package ie.cydenor.smsloc8.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.widget.Button;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;

import ie.cydenor.smsloc8.AppPreferences;
import ie.cydenor.smsloc8.R;
import ie.cydenor.smsloc8.billing.BillingClient;
import ie.cydenor.smsloc8.billing.BillingHelper;
import ie.cydenor.smsloc8.billing.BillingRegistry;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class Billing extends Activity {

	/**
	 * Ids passed to showDialog and matched in onCreateDialog; each maps to one title and message
	 * pair.
	 */
	static final int DIALOG_CANNOT_CONNECT_ID = 1;
	static final int DIALOG_BILLING_NOT_SUPPORTED_ID = 2;
	static final int DIALOG_SUBSCRIPTIONS_NOT_SUPPORTED_ID = 3;

	//----- main ui elements
	TextView billingText;
	Button subscribeButton;

	//----- general housekeeping
	Context appContext;
	private Handler handler;
	private BillingCallbackHandler purchaseListener;
	BillingClient billingClient;
	private BillingHelper billingHelper;
	/**
	 * Substituted for YEAR_FEE in the pitch text.
	 */
	private final String price = "1.99";
	
	//----- settings and payment state
	final AppPreferences settings = new AppPreferences();
	/**
	 * Holds -9 until refreshStatus copies the stored status, which first happens in onStart.
	 */
	int status = -9;
	private Set ownedSkus = new HashSet();
	String pendingSku = null;
	boolean flagged = false;



	//----- dialogue box creation etc.
	
	private Dialog createErrorDialog(int titleId, int messageId) {

		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		// The help URL is localized before parsing, so its %lang% and %region% parts become real
		// URL segments.
		Uri helpUri = Uri.parse(localize(getString(R.string.help_url)));

		dialog.setTitle(titleId)
		. setIcon(android.R.drawable.stat_sys_warning)
		. setMessage(messageId)
		. setCancelable(false)
		. setPositiveButton(android.R.string.ok, null)
		. setNegativeButton(R.string.learn_more, new BillingUriDialogListener(this, helpUri));

		
		// Dialogs can't be cancelled with back; one of the two buttons must be pressed.
		return dialog.create();
	}

	
	// fills in the %lang% and %region% placeholders from the default locale
	private String localize(String source) {
		
		String result = source;
		
		// Strings with neither placeholder come back unchanged. For a default locale of fr_CA,
		// "%lang%/%region%" becomes "fr/ca"; a locale with no country turns %region% into an empty
		// string.
		if (source.contains("%lang%") || source.contains("%region%")) {
			Locale locale = Locale.getDefault();
			String language = locale.getLanguage().toLowerCase();
			String country = locale.getCountry().toLowerCase();

			result = result.replace("%lang%", language).replace("%region%", country);
		}

		
		
		return result;
	}

	
	//----- view handling

	private void bindViews() {
		
		// get ui bits
		
		subscribeButton = (Button) findViewById(R.id.subscribe_button);
		billingText = (TextView) findViewById(R.id.billing_text);

		// show appropriate elements for subscription state
		
		if (settings.isExpired()) {
			this.setTitle(getString(R.string.title_subscription_status));
			this.showManageView();
		} else if (settings.isSubscribed()) {
			this.setTitle(getString(R.string.title_subscription_subscribe));
			this.showSubscribePitch();
		} else {
			this.setTitle(getString(R.string.title_subscription_subscribe));
			this.showSubscribePitch();
		}
		
		return;
		
	}

	
	private void showSubscribePitch() {
		
		String expDateStr = "";

		// get text and supplement with subscription price
		
		String subscribe_pitch;
		// A subscriber sees the trial text with its end date put in place of EXPDATE; anyone else
		// sees the plain pitch.
		if (settings.isSubscribed()) {
			expDateStr = settings.getSubscriptionEndText();
			subscribe_pitch =  getString(R.string.subscription_trial).replace("EXPDATE", expDateStr);
		} else {
			subscribe_pitch =  getString(R.string.subscription_pitch);
		}
		String appNameStr = getString(R.string.app_name);
		subscribe_pitch = subscribe_pitch.replace("APPNAME", appNameStr);
		// With price "1.99", a pitch "APPNAME costs YEAR_FEE" becomes "<app name> costs 1.99".
		subscribe_pitch = subscribe_pitch.replace("YEAR_FEE", price);
		
		billingText.setText(Html.fromHtml(subscribe_pitch));

		// set up action button
		
		subscribeButton.setText(R.string.subscription_subscribe);
		// The subscribe button is left disabled here, while its click listener is attached.
		subscribeButton.setEnabled(false);
		subscribeButton.setOnClickListener(new BuySubscriptionListener(this) );
		
		return;
	}

	
	private void showManageView() {

		// show status and manage buttons
		
		String expDateStr = settings.getSubscriptionEndText();
		String manage_status = getString(R.string.subscription_edition).replace("EXPDATE", expDateStr);
		billingText.setText(Html.fromHtml(manage_status));

		subscribeButton.setText(R.string.subscription_manage);
		// In the manage view the same button gets a new label and BillingRetryListener in place of
		// the buy listener.
		subscribeButton.setOnClickListener(new BillingRetryListener(this) ); 
	
		return;
	}


	private void refreshStatus() {

		// Only updates the field; no view is redrawn.
		status = settings.getSubscriptionStatus();
		
		return;
	}


	// opens this app's page in the market
	final void openMarketPage() {

		String mPackage = getPackageName();
		Intent marketIntent = new Intent(Intent.ACTION_VIEW,
		Uri.parse("market://details?id=" + mPackage));
		startActivity(marketIntent);
		
		return;
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EasyTracker.getInstance().setContext(this);
		
		// housekeeping
		setContentView(R.layout.billing_subscribe);
		appContext = getApplicationContext();
		// Created on the main thread in onCreate, so it is bound to that thread's looper.
		handler = new Handler();
		purchaseListener = new BillingCallbackHandler(this, handler);
		billingClient = new BillingClient();
		billingClient.setContext(this);
		billingHelper = new BillingHelper(this);
		// Must come before bindViews, which reads subscription state through settings.
		settings.setContext(appContext);
		
		bindViews();

		BillingRegistry.register(purchaseListener);

		// The two checks don't stop each other or return early, so both dialogs can be requested
		// together.
		if (!billingClient.checkBillingSupported()) {
		showDialog(DIALOG_CANNOT_CONNECT_ID);
		}
		if (!billingClient.checkItemTypeSupported("subs")) {
			showDialog(DIALOG_SUBSCRIPTIONS_NOT_SUPPORTED_ID);
		}



	}


	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
		case DIALOG_BILLING_NOT_SUPPORTED_ID:
			dialog = createErrorDialog(R.string.billing_not_supported_title, R.string.billing_not_supported_message);
			break;
		case DIALOG_SUBSCRIPTIONS_NOT_SUPPORTED_ID:
			dialog = createErrorDialog(R.string.subscriptions_not_supported_title, R.string.subscriptions_not_supported_message);
			break;
		case DIALOG_CANNOT_CONNECT_ID:					// cannot connect to market
			dialog = createErrorDialog(R.string.cannot_connect_title, R.string.cannot_connect_message);
			break;
		// Unknown ids yield null, which leaves the dialog request without a dialog.
		default:
			dialog = null;
		}

		return dialog;
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the billing client's connection once the activity is gone.
		billingClient.unbind();
	}


	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}


	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}


	@Override
	protected void onStart() {
		super.onStart();
		// register callback for this and refresh info for possible change
		BillingRegistry.register(purchaseListener);
		// Status is re-read on every start, because it may have changed while the screen was
		// hidden.
		this.refreshStatus();

		EasyTracker.getInstance().activityStart(this);
	}


	@Override
	protected void onStop() {
		super.onStop();
		// Paired with the register in onStart, so the callback is registered only while the screen
		// is started.
		BillingRegistry.unregister(purchaseListener);

		EasyTracker.getInstance().activityStop(this);
	}
	

}
