/*
 * A list row that shows one name as a header and reports the HEADER_ITEM view type, so the adapter
 * keeps header views apart from other rows when it recycles them.
 */
package com.tordelin.shopping.grocerylist;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import world.easysolution.pddsigns.R;

public class GroceryListHeader implements IGroceryListItem {
	private String name;

	public GroceryListHeader(String name) {
		this.name = name;
	}

	@Override
	public int getViewType() {
		return GroceryListAdapter.RowType.HEADER_ITEM.ordinal();
	}

	@Override
	public View getView(LayoutInflater inflater, View convertView) {
		// A recycled view is reused as it is, and only its text is replaced; the cast below needs
		// list_header's root view to be a TextView.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_header, null);
		}
		((TextView) convertView).setText(name);
		return convertView;
	}
}
