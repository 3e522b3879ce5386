/*
 * Subclasses implement the three callbacks; BillingRegistry never calls them directly but through
 * post, which enqueues each call on the handler given at construction, so the callbacks run on
 * that handler's thread in posting order.
 */
package ie.cydenor.smsloc8.billing;

import android.app.Activity;
import android.os.Handler;

/**
 * Receives the billing client's answers. Every call reaches the observer through its handler, so
 * an activity's views are only touched on the activity's thread.
 */
public abstract class BillingObserver {
	final Activity activity;
	private final Handler handler;

	public BillingObserver(Activity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	public abstract void onBillingSupported(boolean supported, String type);

	public abstract void onPurchaseStateChange(PurchaseState purchaseState, String itemId,
			int quantity, long purchaseTime, String developerPayload);

	public abstract void onRequestResponse(BillingRequest request, BillingResultCode response);

	/**
	 * Final and package-private, so subclasses cannot skip the handler and only billing code can
	 * post.
	 */
	final void post(Runnable call) {
		handler.post(call);
	}
}
