/*
 * Builds one question row for the grocery list adapter. The row shows the question text followed
 * by its right answer, and the question's image is loaded from assets through TrainActivity's
 * shared image loader.
 */
package com.tordelin.shopping.grocerylist;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import world.easysolution.pddsigns.R;
import world.easysolution.testframework.TrainActivity;
import world.easysolution.testframework.test.Question;

public class GroceryListItem implements IGroceryListItem {
	private Question question;
	private String themePath;

	public GroceryListItem(Question question, String themePath) {
		this.question = question;
		this.themePath = themePath;
	}

	@Override
	public int getViewType() {
		return GroceryListAdapter.RowType.LIST_ITEM.ordinal();
	}

	@Override
	public View getView(LayoutInflater inflater, View convertView) {
		if (convertView == null) {
			// Inflated with no parent, so it needs no container, and the same view is reused on
			// later calls.
			convertView = inflater.inflate(R.layout.list_item, null);
		}
		TextView textView = (TextView) convertView.findViewById(R.id.list_item_title);
		// indexOfRightAnswer is taken as 1-based: a value of 2 shows answer.get(1), and a value of
		// 0 would throw.
		textView.setText(question.question + " " + question.answer.get(question.indexOfRightAnswer - 1));

		ImageView imageView = (ImageView) convertView.findViewById(R.id.productView);
		TrainActivity.imageLoader.displayImage("assets://testimages/" + themePath.replace(".txt", "") + "/" + question.imagePath,
				imageView, TrainActivity.options, null, null);
		return convertView;
	}
}
