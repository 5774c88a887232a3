/*
 * Tests the settings screen. The keep-screen-on checkbox shows and stores its setting and sets the
 * window flag. The orientation chosen in a dialog is stored, and this screen and the other screens
 * request it. Choosing the second language recreates the screen in Russian, and the support button
 * opens a link while the developer options stay hidden.
 */
package world.easysolution.testframework;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import world.easysolution.pddsigns.R;
import world.easysolution.testframework.utils.Settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/**
	 * Clicks the button that opens a list dialog and picks an item by position. It then idles the
	 * main looper, so work posted by the choice, such as a recreate, has run before the caller
	 * checks.
	 */
	private void chooseInDialog(Activity activity, int buttonId, int item) {
		((Button) activity.findViewById(buttonId)).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(dialog).clickOnItem(item);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private boolean keepsScreenOn(Activity activity) {
		// Tests the keep-screen-on bit in the window's layout flags.
		return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
	}

	@Test
	public void keepScreenOnCheckboxShowsAndStoresTheSetting() {
		// The setting is stored before the activity starts, so setup must carry it into both the
		// checkbox and the window flag.
		new Settings(RuntimeEnvironment.getApplication()).setKeepScreen(true);
		SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		CheckBox checkBox = activity.findViewById(R.id.btnKeepScreenOn);
		assertTrue(checkBox.isChecked());
		assertTrue(keepsScreenOn(activity));

		// One click unchecks the box. That must store false and clear the flag straight away,
		// without a resume.
		checkBox.performClick();
		assertFalse(new Settings(activity).isKeepScreenOn());
		assertFalse(keepsScreenOn(activity));
	}

	@Test
	public void chosenOrientationIsRequestedByEveryScreen() {
		ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class).setup();
		int[] requested = {ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT,
				ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE};
		// Going from item 2 down to item 0 makes every pick differ from the one before, so a stale
		// value cannot pass.
		for (int item = 2; item >= 0; item--) {
			chooseInDialog(settings.get(), R.id.btnOrientation, item);
			assertEquals(item, new Settings(settings.get()).getOrientation());
			// Pausing and resuming make the screen apply the stored orientation again, which the
			// next line checks.
			settings.pause().resume();
			// Item indexes map to unspecified, portrait and landscape, in that order.
			assertEquals(requested[item], settings.get().getRequestedOrientation());
		}

		new Settings(settings.get()).setOrientation(Settings.ORIENTATION_LANDSCAPE);
		// TrainActivity is built among the screens below, so a current theme is stored first.
		Settings.setCurrentThemePath(settings.get(), "signs.txt");
		Class<?>[] screens = {HomeScreenActivity.class, ChooseThemeActivity.class, TrainActivity.class, InfoActivity.class};
		for (Class<?> screen : screens) {
			Activity activity = Robolectric.buildActivity(screen.asSubclass(Activity.class)).setup().get();
			assertEquals(screen.getName(), ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
		}
	}

	@Test
	public void choosingRussianRecreatesTheScreenInRussian() {
		ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
		assertEquals("Language", ((Button) controller.get().findViewById(R.id.btnLanguage)).getText().toString());
		// Item 1 of the language dialog stores ru.
		chooseInDialog(controller.get(), R.id.btnLanguage, 1);
		assertEquals("ru", new Settings(controller.get()).getLanguage());
		// After the recreate, the controller returns the new instance, whose views were inflated
		// in Russian.
		Activity recreated = controller.get();
		assertEquals("Язык", ((Button) recreated.findViewById(R.id.btnLanguage)).getText().toString());
		assertEquals("Не выключать экран", ((CheckBox) recreated.findViewById(R.id.btnKeepScreenOn)).getText().toString());
	}

	@Test
	public void supportOpensItsLinkAndDeveloperOptionsStayHidden() {
		SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		assertEquals(View.GONE, activity.findViewById(R.id.developerOptions).getVisibility());
		activity.findViewById(R.id.btnSupport).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		// The support button's intent is a VIEW of this address.
		assertEquals("http://support.example", intent.getDataString());
	}
}
