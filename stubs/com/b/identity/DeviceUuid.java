/*
 * Stand-in for the device id library that SettingsGlobal compares with the passphrase. It derives
 * a name-based UUID from the given name and the device's ANDROID_ID, and gives "" when the device
 * has none.
 */
package com.b.identity;

import android.content.Context;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class DeviceUuid {
	public static String createUuid(String name, Context context) {
		String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (androidId == null || androidId.length() == 0) {
			return "";
		}
		return UUID.nameUUIDFromBytes((name + ":" + androidId).getBytes(StandardCharsets.UTF_8)).toString();
	}
}
