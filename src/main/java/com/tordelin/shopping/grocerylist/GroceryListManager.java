/*
 * Builds the flat row list for the grocery list. For each .txt file in the assets root that has a
 * matching test_theme_ string, it adds a header row holding that string, then one item row per
 * question loaded from the file.
 */
package com.tordelin.shopping.grocerylist;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import world.easysolution.testframework.test.Test;
import world.easysolution.testframework.test.TestLoader;

public class GroceryListManager {

	public static List<IGroceryListItem> getItems(Context context) {
		List<IGroceryListItem> items = new ArrayList<IGroceryListItem>();

		try {
			String[] files = context.getAssets().list("");
			for (int i = 0; i < files.length; i++) {
				if (files[i].endsWith(".txt")) {
					int resourceTheme = context.getResources().getIdentifier(
							"test_theme_" + files[i].replace(".txt", ""),
							"string", context.getPackageName());
					
					// getIdentifier returns 0 when no string matches, and such a file adds neither
					// a header nor questions.
					if (resourceTheme == 0) continue;
					items.add(new GroceryListHeader(context.getString(resourceTheme)));
					String themePath = files[i];
					
					Test test = TestLoader.loadTest(context, themePath, false, 0);
					for (int j = 0; j < test.size(); j++) {
						items.add(new GroceryListItem(test.qa.get(j), themePath));
					}
				}
			}
		} catch (IOException ex) {
			// An IOException ends the scan, and any rows added before it are still returned, so
			// the list may be partial or empty.
			ex.printStackTrace();
		}

		return items;
	}

}
