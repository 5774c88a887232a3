package com.tordelin.shopping.grocerylist;

import android.view.View;

/**
 * A field of a form in FocusOrder: a view that is hidden unless isShowing, and that takes part
 * in the IME Next chain when it also isFocusable.
 */
public class FocusItem {

	public View view;
	public boolean isShowing;
	public boolean isFocusable;

	public FocusItem(View view, boolean isShowing, boolean isFocusable) {
		this.view = view;
		this.isShowing = isShowing;
		this.isFocusable = isFocusable;
	}
}
