/*
 * Checks FocusOrder on four fields. A hidden item loses both its visibility and its text, and the
 * showing focusable fields chain through IME Next up to the last one. Done on the last field
 * presses Add while Add is visible, and Save once Add is gone.
 */
package com.tordelin.shopping.grocerylist;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class FocusOrderTest {

	@Test
	public void focusChainsTheShowingFieldsAndDonePressesAddElseSave() {
		Context context = RuntimeEnvironment.getApplication();
		EditText[] fields = new EditText[4];
		for (int i = 0; i < fields.length; i++) {
			fields[i] = new EditText(context);
			fields[i].setId(100 + i);
			fields[i].setText("text" + i);
		}
		final List<String> pressed = new ArrayList<String>();
		FocusOrder focusOrder = new FocusOrder();
		focusOrder.btnAddProduct = new Button(context);
		focusOrder.btnSaveProduct = new Button(context);
		focusOrder.btnAddProduct.setOnClickListener(v -> pressed.add("add"));
		focusOrder.btnSaveProduct.setOnClickListener(v -> pressed.add("save"));
		// Field 1 is hidden and field 2 is shown but not focusable, so the chain should run from
		// field 0 straight to field 3.
		focusOrder.order.add(new FocusItem(fields[0], true, true));
		focusOrder.order.add(new FocusItem(fields[1], false, true));
		focusOrder.order.add(new FocusItem(fields[2], true, false));
		focusOrder.order.add(new FocusItem(fields[3], true, true));
		focusOrder.setFocusOrder();

		assertEquals(View.GONE, fields[1].getVisibility());
		// Hiding a field also empties it.
		assertEquals("", fields[1].getText().toString());
		assertEquals(View.VISIBLE, fields[2].getVisibility());
		assertEquals("text2", fields[2].getText().toString());
		assertEquals(EditorInfo.IME_ACTION_NEXT, fields[0].getImeOptions());
		// Next from field 0 skips field 1, which is hidden, and field 2, which is not focusable,
		// and lands on id 103.
		assertEquals(103, fields[0].getNextFocusDownId());
		assertEquals(EditorInfo.IME_ACTION_DONE, fields[3].getImeOptions());

		// The first Done presses Add because Add is visible. Once Add is gone, the second Done
		// presses Save.
		fields[3].onEditorAction(EditorInfo.IME_ACTION_DONE);
		focusOrder.btnAddProduct.setVisibility(View.GONE);
		fields[3].onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertEquals("[add, save]", pressed.toString());
	}
}
