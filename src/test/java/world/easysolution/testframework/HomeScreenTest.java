/*
 * Checks the home screen. The list holds the signs theme's header and its questions, a question
 * row shows its text and loads its picture, and each of the three buttons starts its own screen.
 */
package world.easysolution.testframework;

import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tordelin.shopping.grocerylist.GroceryListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import world.easysolution.pddsigns.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

	@Test
	public void homeListsThePictureThemesQuestionsAndOpensTheScreens() throws Exception {
		HomeScreenActivity home = Robolectric.buildActivity(HomeScreenActivity.class).setup().get();
		ListView list = home.findViewById(R.id.lvQuestions);
		ListAdapter adapter = list.getAdapter();
		// One header and the five questions of signs.txt; the type2 and type3 themes are left out.
		assertEquals(6, adapter.getCount());
		// Row 0 is the header, built from list_header.
		assertEquals(GroceryListAdapter.RowType.HEADER_ITEM.ordinal(), adapter.getItemViewType(0));
		// The header row is not enabled, so the list does not treat it as a clickable item.
		assertFalse(adapter.isEnabled(0));
		assertEquals("Road signs", ((TextView) adapter.getView(0, null, list)).getText().toString());
		assertTrue(adapter.isEnabled(3));
		View row = adapter.getView(3, null, list);
		// Row 3 is the third question after the header.
		assertEquals("Жёлтый ромб в белой рамке означает: Главную дорогу",
				((TextView) row.findViewById(R.id.list_item_title)).getText().toString());
		ImageView picture = row.findViewById(R.id.productView);
		// The picture arrives later. Up to 250 rounds of 20 ms, with the main looper idled each
		// round, give it time to be set.
		for (int i = 0; i < 250 && picture.getDrawable() == null; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertNotNull(picture.getDrawable());

		int[] buttons = {R.id.btnChooseTheme, R.id.btnInfo, R.id.btnSettings};
		Class<?>[] screens = {ChooseThemeActivity.class, InfoActivity.class, SettingsActivity.class};
		// Buttons and screens are paired by index. Each click takes the next started intent, so an
		// extra or a missing start would shift every later check.
		for (int i = 0; i < buttons.length; i++) {
			home.findViewById(buttons[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		}
	}
}
