/*
 * Maps the store's integer answers onto three values.
 */
package ie.cydenor.smsloc8.billing;

/**
 * The store's answer to a request; codes the store may add map to RESULT_ERROR.
 */
public enum BillingResultCode {
	RESULT_OK, RESULT_USER_CANCELED, RESULT_ERROR;

	static BillingResultCode fromCode(int code) {
		// 0 gives RESULT_OK, 1 gives RESULT_USER_CANCELED, and any other code, say 5 or -1, gives
		// RESULT_ERROR.
		switch (code) {
		case 0:
			return RESULT_OK;
		case 1:
			return RESULT_USER_CANCELED;
		default:
			return RESULT_ERROR;
		}
	}
}
