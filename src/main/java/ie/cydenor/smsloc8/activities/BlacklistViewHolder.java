/*
 * Per-row holder that BlacklistAdapter keeps in a view's tag, holding the label view.
 */
package ie.cydenor.smsloc8.activities;

import android.widget.TextView;

public class BlacklistViewHolder {
	TextView nameView;
}
