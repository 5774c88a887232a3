/*
 * A row of the grocery list: its view type and its built view.
 */
package com.tordelin.shopping.grocerylist;

import android.view.LayoutInflater;
import android.view.View;

public interface IGroceryListItem {

	int getViewType();

	View getView(LayoutInflater inflater, View convertView);
}
