/*
 * Each activity is built from the intent that the previous one started, until one of them starts
 * nothing. The printout shows every visible TextView in brackets and one line per list row, with
 * the row's texts joined.
 */
package host;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the quiz app as the launcher does: StartActivity, then each activity it starts in turn,
 * and prints what the last one, the home screen, shows.
 */
@RunWith(RobolectricTestRunner.class)
public class QuizAppStart {

	@Test
	public void start() throws Exception {
		// The explicit component points at the launcher activity, so the loop's first
		// getComponent() returns a value.
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName("world.easysolution.pddsigns", "world.easysolution.pddsigns.StartActivity");
		Activity activity = null;
		// The loop stops at the first activity that starts no other, and activity then holds that
		// last one.
		while (intent != null) {
			String name = intent.getComponent().getClassName();
			System.out.println("started " + name);
			// asSubclass throws if the started class is not an Activity.
			activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
			intent = shadowOf(activity).getNextStartedActivity();
		}
		print(activity.getWindow().getDecorView());
	}

	private static void print(View view) {
		// A hidden view and everything below it are skipped.
		if (view.getVisibility() != View.VISIBLE) return;
		if (view instanceof TextView) System.out.println("[" + ((TextView) view).getText() + "]");
		if (view instanceof ListView) {
			Adapter adapter = ((ListView) view).getAdapter();
			for (int i = 0; i < adapter.getCount(); i++) {
				// Each row is built fresh with no recycled view, so every adapter row is printed
				// even if the list has not laid it out.
				View row = adapter.getView(i, null, (ListView) view);
				// Rows of view type 0 are indented by four spaces.
				StringBuilder line = new StringBuilder(adapter.getItemViewType(i) == 0 ? "    " : "");
				appendTexts(row, line);
				System.out.println(line);
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
		}
	}

	/**
	 * Joins a row's texts depth-first, with no separators.
	 */
	private static void appendTexts(View view, StringBuilder line) {
		if (view instanceof TextView) line.append(((TextView) view).getText());
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) appendTexts(((ViewGroup) view).getChildAt(i), line);
		}
	}
}
