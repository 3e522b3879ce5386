/*
 * Holds one blacklist group's id and display label, as drawn by BlacklistAdapter.
 */
package ie.cydenor.smsloc8.activities;

public class BlacklistEntry {
	public BlacklistEntry(SettingsBlacklist blacklist) {
		this.blacklist = blacklist;
	}
	final SettingsBlacklist blacklist;
	public String groupId;
	public String label;
}
