/*
 * Adapts a mixed list of IGroceryListItem rows to a ListView, with each item reporting its own row
 * type and building its own view. Only LIST_ITEM rows can be clicked.
 */
package com.tordelin.shopping.grocerylist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

public class GroceryListAdapter extends ArrayAdapter<IGroceryListItem> {

	private LayoutInflater mInflater;

	public enum RowType {
		LIST_ITEM, HEADER_ITEM, SEPARATOR_ITEM
	}

	public GroceryListAdapter(Context context, List<IGroceryListItem> items) {
		super(context, 0, items);
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getViewTypeCount() {
		// Three view types, one per RowType constant, so each item's getViewType must return an
		// ordinal from 0 to 2 for row recycling to work.
		return RowType.values().length;
	}

	@Override
	public int getItemViewType(int position) {
		return getItem(position).getViewType();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		IGroceryListItem item = getItem(position);
		// The list passes in a recycled view of the same view type, so the item can reuse it
		// instead of inflating a new one.
		return item.getView(mInflater, convertView);
	}

	@Override
	public boolean isEnabled(int position) {
		// A position past the end returns disabled rather than failing in getItem.
		if (position >= getCount()) return false;
		return getItem(position).getViewType() == RowType.LIST_ITEM.ordinal();
	}

}
