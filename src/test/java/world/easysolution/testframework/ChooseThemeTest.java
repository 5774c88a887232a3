/*
 * Checks the theme chooser. There is one button per named theme, in order, and a click stores the
 * theme's file, marks the stored question data for clearing and opens the training.
 */
package world.easysolution.testframework;

import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import world.easysolution.pddsigns.R;
import world.easysolution.testframework.utils.Settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChooseThemeTest {

	@Test
	public void eachNamedThemeHasAButtonThatOpensTheTraining() {
		ChooseThemeActivity chooser = Robolectric.buildActivity(ChooseThemeActivity.class).setup().get();
		ViewGroup themes = chooser.findViewById(R.id.llThemeChooser);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < themes.getChildCount(); i++) names.add(((Button) themes.getChildAt(i)).getText().toString());
		// testAll.type2.txt has no test_theme_ string, so it gets no button.
		assertEquals(Arrays.asList("Traffic rules", "Road signs", "Spelling"), names);

		// The flag is cleared first, so the check below shows that the click is what sets it.
		Settings.setNeedClearQuestionData(chooser, false);
		// Child 2 is the Spelling button, whose file is spelling.type3.txt.
		themes.getChildAt(2).performClick();
		assertEquals("spelling.type3.txt", Settings.getCurrentThemePath(chooser));
		assertTrue(Settings.isNeedClearQuestionData(chooser));
		assertEquals(TrainActivity.class.getName(), shadowOf(chooser).getNextStartedActivity().getComponent().getClassName());
	}
}
