/*
 * Stand-in for the licensing library's callback, which no registry here serves: only the members
 * that the app calls.
 */
package com.google.android.vending.licensing;

public interface LicenseCheckerCallback {
	void allow(int reason);

	void dontAllow(int reason);

	void applicationError(int errorCode);
}
