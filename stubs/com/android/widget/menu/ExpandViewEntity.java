// Replacement for the filter-menu library's ExpandViewEntity, written for this app's calls.
package com.android.widget.menu;

/** An entry of a filter menu: its own title and the titles of its sub-entries, if any. */
public interface ExpandViewEntity {
	String getFatherTitle();

	String getSonTitle(int son_position);

	int getSonCount();
}
