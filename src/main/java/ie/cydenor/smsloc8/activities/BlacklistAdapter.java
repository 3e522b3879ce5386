/*
 * List adapter drawing one row per element of SettingsBlacklist.groups, showing each entry's label
 * and marking in dark red the row whose group id matches the blacklist group id stored in the
 * settings. Rows are inflated from settingsblacklist2 once and then recycled, each carrying a
 * BlacklistViewHolder in its tag.
 */
package ie.cydenor.smsloc8.activities;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import ie.cydenor.smsloc8.R;

public class BlacklistAdapter extends BaseAdapter {
	final SettingsBlacklist blacklist;

	public BlacklistAdapter(SettingsBlacklist blacklist, Context context) {
		super();
		this.blacklist = blacklist;
		this.context = context;
	}

	private Context context;

	@Override
	public int getCount() {
		return blacklist.groups.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the entry; code needing the entry reads groups
		// directly.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BlacklistViewHolder holder;

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.settingsblacklist2,
					null);
			holder = new BlacklistViewHolder();
			convertView.setTag(holder);
		} else {
			holder = (BlacklistViewHolder) convertView.getTag();
		}

		// Every element of groups must be a BlacklistEntry or this cast throws; a null entry
		// returns the view unchanged, so a recycled row keeps what it showed before.
		BlacklistEntry entry = (BlacklistEntry) blacklist.groups.get(position);
		if (entry != null) {
			// The match below calls equalsIgnoreCase on entry.groupId, so that field must not be
			// null; case is ignored.
			holder.nameView = (TextView) convertView.findViewById(R.id.groupname);
			holder.nameView.setText(entry.label);
			// highlight the currently selected group
			if (entry.groupId.equalsIgnoreCase(
					blacklist.settings.getBlacklistGroupId())) {
				convertView.setBackgroundColor(blacklist.getResources().getColor(R.color.DarkRed));
			} else {
				// Needed because a recycled view may still carry the red background of a row drawn
				// earlier.
				convertView.setBackgroundColor(Color.TRANSPARENT);
			}
		}

		return convertView;
	}
}
