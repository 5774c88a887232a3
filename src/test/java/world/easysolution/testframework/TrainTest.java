/*
 * Drives a training session from end to end. It picks a theme through the chooser and answers on
 * the pager's fragment pages. It checks button backgrounds, tab status colours, the search for the
 * next unanswered question, the statistics dialog and its mark, the cleared statuses after a
 * restart, rotation keeping the questions, and ads starting only without the unlock key. The
 * helpers reach pages by the fragment tags that FragmentPagerAdapter uses, and tabs through the
 * indicator's inner row.
 */
package world.easysolution.testframework;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.viewpagerindicator.TabView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import world.easysolution.pddsigns.R;
import world.easysolution.pddsigns.StartActivity;
import world.easysolution.testframework.test.Question;
import world.easysolution.testframework.utils.Settings;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TrainTest {

	/**
	 * Tab background colours, as ARGB, for a right answer and a wrong answer.
	 */
	private static final int GREEN = 0xff00ee00, RED = 0xffff0000;

	private ActivityController<TrainActivity> controller;
	private TrainActivity train;
	private ViewPager pager;

	/** Chooses the theme through ChooseThemeActivity and starts the training that it opens. */
	private void startTraining(String theme) {
		ChooseThemeActivity chooser = Robolectric.buildActivity(ChooseThemeActivity.class).setup().get();
		ViewGroup themes = chooser.findViewById(R.id.llThemeChooser);
		for (int i = 0; i < themes.getChildCount(); i++) {
			Button button = (Button) themes.getChildAt(i);
			// Clicks every button whose text matches. The chooser then holds the started intent,
			// which the training is built from.
			if (button.getText().toString().equals(theme)) button.performClick();
		}
		Intent intent = shadowOf(chooser).getNextStartedActivity();
		// The controller is kept so that turnScreen can recreate the same activity.
		controller = Robolectric.buildActivity(TrainActivity.class, intent).setup();
		train = controller.get();
		pager = train.findViewById(R.id.pager);
	}

	private void turnScreen() {
		// recreate destroys and rebuilds the activity as a configuration change does, so the
		// fields must be read again.
		controller.recreate();
		train = controller.get();
		pager = train.findViewById(R.id.pager);
	}

	private View page(int position) {
		// FragmentPagerAdapter tags each page's fragment with the pager id and the page position.
		return train.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.pager + ":" + position).getView();
	}

	private Button answer(int position, boolean right) {
		Question question = TrainActivity.test.qa.get(position);
		// A wrong index is derived from the right one: 1 becomes 2, 2 becomes 3 and 3 becomes 1.
		// For answers numbered 1 to 3 it always differs from the right one.
		int index = right ? question.indexOfRightAnswer : question.indexOfRightAnswer % 3 + 1;
		int[] ids = {R.id.btnAnswer1, R.id.btnAnswer2, R.id.btnAnswer3};
		return page(position).findViewById(ids[index - 1]);
	}

	private TabView tab(int position) {
		// The indicator's first child is its row of tabs, and that row's children are the tabs by
		// position.
		return (TabView) ((ViewGroup) ((ViewGroup) train.findViewById(R.id.indicator)).getChildAt(0)).getChildAt(position);
	}

	private int tabColor(int position) {
		// A tab shows its status as a ColorDrawable background on its text2 view.
		return ((ColorDrawable) tab(position).findViewById(R.id.text2).getBackground()).getColor();
	}

	private int background(Button button) {
		// Robolectric records which drawable resource a background came from, and that tells the
		// right shape from the wrong one.
		return shadowOf(button.getBackground()).getCreatedFromResId();
	}

	private void waitForPage(int position) throws InterruptedException {
		// After an answer, the page change arrives through the main looper. The looper is idled in
		// 20 ms steps for up to two seconds.
		for (int i = 0; i < 100 && pager.getCurrentItem() != position; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(position, pager.getCurrentItem());
	}

	@Test
	public void trainingRunsThroughTheCutThemeToTheStatistics() throws Exception {
		startTraining("Road signs");
		// signs.txt has five questions; question_constrain_count keeps four.
		assertEquals(4, pager.getAdapter().getCount());
		// The pages show the questions in the order of test.qa.
		assertEquals(TrainActivity.test.qa.get(0).question, ((TextView) page(0).findViewById(R.id.tvQuestion)).getText().toString());
		assertTrue(tab(0).isSelected());

		Button right = answer(0, true);
		right.performClick();
		// The right answer's button gets the write shape, and the pager moves on by itself.
		assertEquals(R.drawable.btn_shape_write, background(right));
		waitForPage(1);
		assertEquals(GREEN, tabColor(0));
		assertTrue(tab(1).isSelected());

		Button wrong = answer(1, false);
		wrong.performClick();
		assertEquals(R.drawable.btn_shape_wrong, background(wrong));
		// After a wrong pick, the right answer is also marked, Continue appears, and moving on
		// needs its click.
		assertEquals(R.drawable.btn_shape_write, background(answer(1, true)));
		Button btnContinue = page(1).findViewById(R.id.btnContinue);
		assertEquals(View.VISIBLE, btnContinue.getVisibility());
		btnContinue.performClick();
		waitForPage(2);
		assertEquals(RED, tabColor(1));

		// The next unanswered question is searched from the current one round to the start.
		tab(3).performClick();
		// Tab 2 is unanswered and keeps black title text.
		assertEquals(Color.BLACK, ((TextView) tab(2).findViewById(R.id.text1)).getCurrentTextColor());
		// Answering question 3 sends the search past the end and back to question 2, the only
		// unanswered one left.
		answer(3, true).performClick();
		waitForPage(2);
		answer(2, true).performClick();

		// With all four questions answered, the statistics dialog opens.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		String stats = shadowOf(dialog).getMessage().toString();
		// 3 right out of 4 is 75% and gives mark 5; the texts are in Russian.
		assertTrue(stats, stats.contains("Из них правильно: 3") && stats.contains("Неправильно: 1")
				&& stats.contains("75%") && stats.contains("Оценка: 5"));

		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent again = shadowOf(train).getNextStartedActivity();
		assertEquals(TrainActivity.class.getName(), again.getComponent().getClassName());
		// After the restarted TrainActivity is set up, each of the four statuses reads not
		// answered.
		Robolectric.buildActivity(TrainActivity.class, again).setup();
		for (int i = 0; i < 4; i++) {
			assertEquals(Settings.QUESTION_STATUS_NOT_ANSWERED, Settings.getQuestionStatus(RuntimeEnvironment.getApplication(), i));
		}
	}

	@Test
	public void turningTheScreenKeepsEachPageOnItsQuestion() throws Exception {
		startTraining("Road signs");
		// A copy of the question order before rotation, for comparison afterwards.
		List<Question> questions = new ArrayList<Question>(TrainActivity.test.qa);
		answer(0, false).performClick();
		turnScreen();
		// Recreating keeps the same questions in the same order.
		assertEquals(questions, TrainActivity.test.qa);
		Button btnContinue = page(0).findViewById(R.id.btnContinue);
		// The page of the wrong answer still offers Continue after the rotation.
		assertEquals(View.VISIBLE, btnContinue.getVisibility());
		btnContinue.performClick();
		waitForPage(1);

		// Pages away from the current one come back without their views, here twice over.
		pager.setCurrentItem(3, false);
		// The jump to page 3 keeps page 1 away from the current page through two recreations.
		// Tapping tab 1 must still show page 1's own question.
		turnScreen();
		turnScreen();
		tab(1).performClick();
		waitForPage(1);
		assertEquals(questions.get(1).question, ((TextView) page(1).findViewById(R.id.tvQuestion)).getText().toString());
	}

	@Test
	public void markFollowsTheWrongAnswerCount() {
		startTraining("Spelling");
		// Each row gives the number of wrong answers out of four and the expected mark: 2 wrong
		// gives 4, and 4 wrong gives 3.
		int[][] cases = {{2, 4}, {4, 3}};
		for (int[] c : cases) {
			for (int i = 0; i < 4; i++) {
				// The first c[0] questions are stored as wrong and the rest as right.
				Settings.setQuestionStatus(train, i, i < c[0] ? Settings.QUESTION_STATUS_WRONG_ANSWER : Settings.QUESTION_STATUS_RIGHT_ANSWER);
			}
			// true asks for the mark line, which ends the message.
			train.showStatDialog(true);
			String stats = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
			assertTrue(stats, stats.endsWith("Оценка: " + c[1]));
		}
		// false leaves the mark out of the message.
		train.showStatDialog(false);
		assertFalse(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("Оценка"));
	}

	@Test
	public void adsStartOnlyWithoutTheUnlockKey() {
		startTraining("Traffic rules");
		// Logs under the UnityAdsError tag are taken as the trace of an ad start.
		assertFalse(ShadowLog.getLogsForTag("UnityAdsError").isEmpty());

		// Clears the logs, so only the second training's logs are checked.
		ShadowLog.reset();
		Intent unlock = new Intent().putExtra("Unlock", "world.easysolution.pddsigns");
		// Launching with the app's package as Unlock unblocks the key before the second training
		// starts.
		Robolectric.buildActivity(StartActivity.class, unlock).setup();
		startTraining("Traffic rules");
		assertTrue(ShadowLog.getLogsForTag("UnityAdsError").isEmpty());
	}
}
