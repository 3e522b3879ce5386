/*
 * Stand-in for the licensing library's checker, which no registry here serves. No licence service
 * can be reached here, so every check is refused: checkAccess answers dontAllow(291), the
 * library's RETRY response, on the calling thread's looper after it has returned.
 */
package com.google.android.vending.licensing;

import android.content.Context;
import android.os.Handler;

public class LicenseChecker {
	public static final int RETRY = 291;

	private final Handler handler = new Handler();

	public LicenseChecker(Context context, ServerManagedPolicy policy, String publicKey) {
	}

	/**
	 * Always refuses with RETRY; the library consults its policy and the licensing service.
	 */
	public void checkAccess(final LicenseCheckerCallback callback) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				callback.dontAllow(RETRY);
			}
		});
	}

	public void onDestroy() {
		handler.removeCallbacksAndMessages(null);
	}
}
