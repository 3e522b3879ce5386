/*
 * Answers contacts queries from an in-memory SQLite database with three tables. add inserts rows
 * by column position, and query picks the table from the URI's first path segment. A phone_lookup
 * query ignores the selection and sort and matches the URI's last segment against number, as a
 * lookup by number in the URI does; other tables take the caller's selection, arguments and sort.
 * Inserts, updates and deletes change nothing and report null or 0.
 */
package ie.cydenor.smsloc8;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * The phone's contacts store for tests: contacts, groups with their phone counts and group
 * memberships in an in-memory database, queried with the app's own selections.
 */
public class ContactsProvider extends ContentProvider {
	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE phone_lookup(_id TEXT, number TEXT, display_name TEXT)");
		// No test adds rows here, so queries on it return no rows.
		db.execSQL("CREATE TABLE groups_summary(_id TEXT, title TEXT, summ_count INTEGER, summ_phones INTEGER)");
		db.execSQL("CREATE TABLE data(mimetype TEXT, contact_id TEXT, data1 TEXT)");
		return true;
	}

	/** Adds a row to phone_lookup, groups_summary or data. */
	public ContactsProvider add(String table, Object... values) {
		// Builds one placeholder per value: three values give "\0\0\0", then ",?,?,?", then
		// "?,?,?". At least one value is needed, as substring(1) on an empty string throws.
		String marks = new String(new char[values.length]).replace("\0", ",?").substring(1);
		// Values are bound in the order of the table's CREATE TABLE columns.
		db.execSQL("INSERT INTO " + table + " VALUES(" + marks + ")", values);
		return this;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
		// For a phone-lookup URI the first segment is the table and the last is the number looked
		// up.
		String table = uri.getPathSegments().get(0);
		if (table.equals("phone_lookup")) {
			return db.query(table, projection, "number=?", new String[] { uri.getLastPathSegment() }, null, null, null);
		}
		return db.query(table, projection, selection, args, null, null, sort);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}
}
