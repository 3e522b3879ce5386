/*
 * Starts the yearly subscription purchase from the Billing screen after logging the button press
 * to analytics.
 */
package ie.cydenor.smsloc8.activities;

import android.view.View;

import com.google.analytics.tracking.android.EasyTracker;

class BuySubscriptionListener implements View.OnClickListener {
	final Billing billing;

	BuySubscriptionListener(Billing billing) {
		this.billing = billing;
	}

	@Override
	public void onClick(View v) {
		EasyTracker.getTracker().sendEvent("ui_action", "button_press",
				"buy_subscription", 0L);
		// Stays disabled until BillingCallbackHandler re-enables it on a non-purchased state or a
		// support report; if requestPurchase returns false, the not-supported dialog appears
		// instead.
		billing.subscribeButton.setEnabled(false);
		if (!billing.billingClient.requestPurchase("subscription_yearly",
				"subs", billing.pendingSku)) {
			billing.showDialog(Billing.DIALOG_SUBSCRIPTIONS_NOT_SUPPORTED_ID);
		}
	} // onClick

} // class BuySubscriptionListener
