/*
 * Keeps the observers in a static LinkedHashSet under the class lock: registration order is kept
 * and registering an observer twice leaves one entry. Each dispatch method posts one Runnable per
 * observer and returns; the callbacks run later on the observers' handlers, so a call posted
 * before unregister still arrives.
 */
package ie.cydenor.smsloc8.billing;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Holds the registered observers, each once, and hands them the billing client's answers.
 */
public class BillingRegistry {
	private static final Set<BillingObserver> observers = new LinkedHashSet<BillingObserver>();

	public static synchronized void register(BillingObserver observer) {
		observers.add(observer);
	}

	public static synchronized void unregister(BillingObserver observer) {
		observers.remove(observer);
	}

	static synchronized void billingSupported(final boolean supported, final String type) {
		// Posting only enqueues, so no observer code runs while the class lock is held.
		for (final BillingObserver observer : observers) {
			observer.post(new Runnable() {
				@Override
				public void run() {
					observer.onBillingSupported(supported, type);
				}
			});
		}
	}

	static synchronized void requestResponse(final BillingRequest request, final BillingResultCode response) {
		for (final BillingObserver observer : observers) {
			observer.post(new Runnable() {
				@Override
				public void run() {
					observer.onRequestResponse(request, response);
				}
			});
		}
	}

	static synchronized void purchaseStateChange(final PurchaseState state, final BillingRequest request,
			final long purchaseTime) {
		for (final BillingObserver observer : observers) {
			observer.post(new Runnable() {
				@Override
				public void run() {
					// Quantity is always 1, and the item and payload come from the request.
					observer.onPurchaseStateChange(state, request.item, 1, purchaseTime, request.payload);
				}
			});
		}
	}
}
