/*
 * Stand-in for the licensing library's policy, which no registry here serves. The stand-in
 * licence checker always refuses, so there is no server response to keep.
 */
package com.google.android.vending.licensing;

import android.content.Context;

public class ServerManagedPolicy {
	/**
	 * Ignores its arguments and keeps nothing; the library's policy stores server responses.
	 */
	public ServerManagedPolicy(Context context, AESObfuscator obfuscator) {
	}
}
