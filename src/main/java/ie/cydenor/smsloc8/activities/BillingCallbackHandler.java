/*
 * Reacts to billing-service callbacks for the Billing screen: a purchase or an OK response
 * activates the subscription, thanks the user and closes the screen, while support reports decide
 * between enabling the subscribe button and showing an error dialog. It reads and writes the
 * screen's flagged field, subscribeButton and settings directly. onPurchaseStateChange sets
 * flagged before activating, so a later OK response finds it set and does not activate, toast or
 * finish a second time.
 */
package ie.cydenor.smsloc8.activities;

import android.os.Handler;
import android.widget.Toast;

import ie.cydenor.smsloc8.billing.BillingObserver;
import ie.cydenor.smsloc8.billing.BillingRequest;
import ie.cydenor.smsloc8.billing.BillingResultCode;
import ie.cydenor.smsloc8.billing.PurchaseState;

/**
 * Handler for callback items from billing system.
 * 
 * @see android.os.Handler
 * @see ie.cydenor.smsloc8.billing.BillingObserver
 * 
 */
class BillingCallbackHandler extends BillingObserver {
	/**
	 * The screen this handler updates; it is also passed to the BillingObserver constructor
	 * together with the handler.
	 */
	final Billing billing;

	/**
	 * @param billing
	 * @param handler
	 * @see ie.cydenor.smsloc8.billing.BillingObserver
	 */
	public BillingCallbackHandler(Billing billing, Handler handler) {
		super(billing, handler);
		this.billing = billing;
	}

	/**
	 * This method is called when the server has provided a response for a
	 * sent request. On success the subscription is activated and the screen
	 * is closed.
	 */
	@Override
	public void onRequestResponse(BillingRequest request, BillingResultCode response) {
		if (response == BillingResultCode.RESULT_OK) {

			// Skipped once onPurchaseStateChange has handled the purchase and set flagged.
			if (!billing.flagged) {
				billing.settings
						.activateSubscription(0);
				Toast.makeText(billing.appContext,
						"Subscription OK. Thank You!",
						Toast.LENGTH_SHORT).show();
				billing.finish();
			}
		} else if (response == BillingResultCode.RESULT_USER_CANCELED) {
		}
	}

	/**
	 * This is called when the purchase state of an item changed.
	 * 
	 * @param purchaseState
	 *            the new purchase state of the item
	 * @param itemId
	 *            the identifier of the item
	 * @param quantity
	 *            the quantity of the item
	 * @param purchaseTime
	 *            the time the product was purchased
	 * @param developerPayload
	 *            the developer provided "payload" associated with the order
	 */
	@Override
	public void onPurchaseStateChange(final PurchaseState purchaseState,
			final String itemId, int quantity, final long purchaseTime,
			final String developerPayload) {
		if (purchaseState == PurchaseState.PURCHASED) {
			// Set before activating so an OK request response arriving afterwards does not repeat
			// the activation, toast and finish.
			billing.flagged = true;
			billing.settings
					.activateSubscription(0);
			Toast.makeText(billing.appContext,
					"Subscription OK. Thank You!",
					Toast.LENGTH_SHORT).show();
			billing.finish();
		} else {
			// Any state other than PURCHASED re-enables the button that BuySubscriptionListener
			// disables while a purchase request is pending.
			billing.subscribeButton.setEnabled(true);
		}
	} // onPurchaseStateChange

	/**
	 * 
	 * 
	 * @param supported
	 *            Whether billing is supported or not.
	 * @param type
	 *            The type of IAB (inapp or subs).
	 * 
	 * @see ie.cydenor.smsloc8.billing.BillingObserver#onBillingSupported
	 */
	@Override
	public void onBillingSupported(final boolean supported, final String type) {
		// A null type is handled like "inapp": the button is enabled only when supported is true,
		// otherwise the billing-not-supported dialog appears. A "subs" report enables the button;
		// any other type shows the subscriptions-not-supported dialog.
		if (type == null || type.equals("inapp")) {
			if (supported) {
				billing.subscribeButton.setEnabled(true);
			} else {
				billing.showDialog(Billing.DIALOG_BILLING_NOT_SUPPORTED_ID);
			}
		} else if (type.equals("subs")) {
			billing.subscribeButton.setEnabled(true);
		} else {
			billing.showDialog(Billing.DIALOG_SUBSCRIPTIONS_NOT_SUPPORTED_ID);
		}
	} // onBillingSupported

} // class BillingCallbackHandler
