/*
 * Folds the store's purchase-state code into two values: 0 gives PURCHASED, every other code, say
 * 2, gives CANCELED.
 */
package ie.cydenor.smsloc8.billing;

/**
 * The state of a purchased item; any state but 0 leaves it unpaid.
 */
public enum PurchaseState {
	PURCHASED, CANCELED;

	static PurchaseState fromCode(int code) {
		return (code == 0) ? PURCHASED : CANCELED;
	}
}
