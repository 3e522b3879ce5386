/*
 * Calls MarketBillingService synchronously and hands each answer, translated to the billing enums,
 * to BillingRegistry, which posts it to the observers. The context is the only state: setContext
 * enables requests and unbind disables them. A true return means the service was asked, not that
 * the request succeeded.
 */
package ie.cydenor.smsloc8.billing;

import android.content.Context;

import com.android.vending.billing.MarketBillingService;

/**
 * Asks the store's billing service and hands its answers to the registered observers. Each request
 * returns whether it could ask: not before setContext, nor after unbind.
 */
public class BillingClient {
	private Context context;

	public void setContext(Context context) {
		this.context = context;
	}

	public boolean checkBillingSupported() {
		// In-app items are checked under the "inapp" type.
		return checkItemTypeSupported("inapp");
	}

	public boolean checkItemTypeSupported(String type) {
		if (context == null) {
			return false;
		}
		int code = MarketBillingService.checkBillingSupported(type);
		// Only RESULT_OK counts as supported; every other code reports false to the observers.
		BillingRegistry.billingSupported(code == MarketBillingService.RESULT_OK, type);
		return true;
	}

	public boolean requestPurchase(String item, String type, String payload) {
		if (context == null) {
			return false;
		}
		// The same request object reaches both callbacks below, so observers can match the state
		// change to the response.
		BillingRequest request = new BillingRequest(item, type, payload);
		// The raw code is translated at once; unknown codes become RESULT_ERROR.
		BillingResultCode response = BillingResultCode.fromCode(MarketBillingService.requestPurchase(item, type, payload));
		// The purchase state goes first: the observers expect it before the request's answer.
		BillingRegistry.purchaseStateChange(PurchaseState.fromCode(MarketBillingService.getPurchaseState(item)),
				request, System.currentTimeMillis());
		BillingRegistry.requestResponse(request, response);
		return true;
	}

	public void unbind() {
		context = null;
	}
}
