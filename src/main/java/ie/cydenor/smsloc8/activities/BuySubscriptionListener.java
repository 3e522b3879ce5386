package ie.cydenor.smsloc8.activities;

import android.view.View;

class BuySubscriptionListener implements View.OnClickListener {
	final Billing billing;

	BuySubscriptionListener(Billing billing) {
		this.billing = billing;
	}

	@Override
	public void onClick(View v) {
		com.google.a.a.a.n.b().a("ui_action", "button_press",
				"buy_subscription", Long.valueOf(0L));
		billing.subscribeButton.setEnabled(false);
		if (!billing.billingClient.requestPurchase("subscription_yearly",
				"subs", billing.pendingSku)) {
			billing.showDialog(3);
		}
	} // onClick

} // class BuySubscriptionListener
