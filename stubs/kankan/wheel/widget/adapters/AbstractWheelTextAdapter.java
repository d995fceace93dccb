// Replacement for the kankan wheel library's AbstractWheelTextAdapter, written for this app's calls: wheel rows from a layout and a text.
package kankan.wheel.widget.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Rows of a wheel: each row is the item layout (a plain TextView when none is given) with
 * getItemText(index) set on its text view (the item text resource, or the row itself).
 */
public abstract class AbstractWheelTextAdapter {

	protected Context context;
	protected LayoutInflater inflater;
	protected int itemResourceId;
	protected int itemTextResourceId;

	protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
		this.context = context;
		this.itemResourceId = itemResource;
		this.itemTextResourceId = itemTextResource;
		inflater = LayoutInflater.from(context);
	}

	public void setItemTextResource(int itemTextResourceId) {
		this.itemTextResourceId = itemTextResourceId;
	}

	/** Number of rows. */
	public abstract int getItemsCount();

	/** Text of row index. */
	protected abstract CharSequence getItemText(int index);

	/** The view of row index, reusing convertView when given. */
	public View getItem(int index, View convertView, ViewGroup parent) {
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		if (convertView == null) {
			// Resource 0 gives a plain TextView in this stub; in kankan, 0 means no item view and
			// -1 asks for a TextView.
			if (itemResourceId == 0) {
				TextView text = new TextView(context);
				text.setTextSize(18);
				text.setTextColor(0xFF111111);
				text.setGravity(android.view.Gravity.CENTER);
				text.setPadding(0, 12, 0, 12);
				convertView = text;
			} else {
				convertView = inflater.inflate(itemResourceId, parent, false);
			}
		}
		TextView textView = null;
		if (itemTextResourceId == 0 && convertView instanceof TextView) {
			textView = (TextView) convertView;
		} else if (itemTextResourceId != 0) {
			textView = (TextView) convertView.findViewById(itemTextResourceId);
		}
		if (textView != null) {
			CharSequence text = getItemText(index);
			textView.setText(text == null ? "" : text);
		}
		return convertView;
	}
}
