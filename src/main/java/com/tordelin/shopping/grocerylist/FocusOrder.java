/*
 * Manages which input views of a form are shown and chains keyboard focus through the visible,
 * focusable ones. Callers fill order with FocusItem entries and set both buttons, then call
 * setFocusOrder. It shows or hides each view from its isShowing flag. It then links each visible
 * focusable EditText to the next through the IME Next action. The last field's Done action presses
 * whichever of the two buttons is visible.
 */
package com.tordelin.shopping.grocerylist;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import java.util.ArrayList;
import java.util.List;

public class FocusOrder {

	public Button btnAddProduct, btnSaveProduct;
	public List<FocusItem> order = new ArrayList<FocusItem>();

	private void setVisibility() {
		for (int i = 0; i < order.size(); i++) {
			if (order.get(i).isShowing) order.get(i).view.setVisibility(View.VISIBLE);
			else {
				order.get(i).view.setVisibility(View.GONE);
				// Hidden text fields are emptied, so a field shown again later starts blank.
				if (order.get(i).view instanceof EditText) ((EditText) order.get(i).view).setText("");
			}
		}
	}

	private List<FocusItem> getVisibleFocusableViews() {
		List<FocusItem> retList = new ArrayList<FocusItem>();
		for (int i = 0; i < order.size(); i++) if (order.get(i).isShowing)
			if (order.get(i).isFocusable) retList.add(order.get(i));

		return retList;
	}

	public void setFocusOrder() {

		// The list is built from the isShowing and isFocusable flags, not from each view's current
		// visibility, so calling it before setVisibility gives the same items.
		List<FocusItem> list = getVisibleFocusableViews();

		setVisibility();

		for (int i = 0; i < list.size() - 1; i++) {
			// Every item in the list except the last is cast to EditText, so a focusable item of
			// another view type throws ClassCastException here.
			EditText editText = (EditText) list.get(i).view;
			editText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
			editText.setNextFocusDownId(list.get(i + 1).view.getId());
		}

		if (list.size() != 0) {
			EditText editTextLastItem;
			editTextLastItem = (EditText) list.get(list.size() - 1).view;
			editTextLastItem.setImeOptions(EditorInfo.IME_ACTION_DONE);
			editTextLastItem.setOnEditorActionListener(new OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					if (actionId == EditorInfo.IME_ACTION_DONE) {
						// Done goes to Add while the Add button is visible and to Save otherwise,
						// so one field set serves both adding and editing.
						if (btnAddProduct.getVisibility() == View.VISIBLE) btnAddProduct.performClick();
						else btnSaveProduct.performClick();
						return true;
					}
					return false;
				}
			});
		}
	}
}
