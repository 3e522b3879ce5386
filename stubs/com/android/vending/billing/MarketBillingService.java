/*
 * Stand-in for the store's (Google Play's) billing service, which is not rebuilt here. It answers
 * that billing and subscriptions are supported and that no purchase was made: a purchase request
 * gets RESULT_USER_CANCELED and the item's state is CANCELED. Only a test's own call to
 * setPurchased(true) makes it answer purchased.
 */
package com.android.vending.billing;

public final class MarketBillingService {
	public static final int RESULT_OK = 0;
	public static final int RESULT_USER_CANCELED = 1;
	public static final int PURCHASED = 0;
	public static final int CANCELED = 1;

	private static boolean purchased = false;

	private MarketBillingService() {
	}

	/** For tests only. */
	public static void setPurchased(boolean isPurchased) {
		purchased = isPurchased;
	}

	public static int checkBillingSupported(String itemType) {
		return RESULT_OK;
	}

	public static int requestPurchase(String itemId, String itemType, String developerPayload) {
		return purchased ? RESULT_OK : RESULT_USER_CANCELED;
	}

	public static int getPurchaseState(String itemId) {
		return purchased ? PURCHASED : CANCELED;
	}
}
