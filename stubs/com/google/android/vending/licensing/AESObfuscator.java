/*
 * Stand-in for the licensing library's obfuscator, which no registry here serves. The stand-in
 * licence checker caches nothing, so there is nothing to obfuscate.
 */
package com.google.android.vending.licensing;

public class AESObfuscator {
	public AESObfuscator(byte[] salt, String applicationId, String deviceId) {
	}
}
