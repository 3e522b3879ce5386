/*
 * Immutable holder of the three strings passed to requestPurchase; nothing is checked, so nulls
 * are kept as given.
 */
package ie.cydenor.smsloc8.billing;

/**
 * A purchase request: the item, its type ("inapp" or "subs") and the developer payload.
 */
public class BillingRequest {
	public final String item;
	public final String type;
	public final String payload;

	public BillingRequest(String item, String type, String payload) {
		this.item = item;
		this.type = type;
		this.payload = payload;
	}
}
