/*
 * Checks how TestLoader parses three theme file formats from the bundled files, and how shuffling
 * and a question limit reshape the loaded test. Each test calls loadTest with shuffle off and a
 * limit of 0 unless shuffling is the thing being tested, and in these tests that call returns
 * every question in file order.
 */
package world.easysolution.testframework.test;

import android.content.Context;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class TestFileFormatsTest {

	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * indexOfRightAnswer is 1-based, so the right answer is at that index minus one; an index of 3
	 * picks answer.get(2).
	 */
	private static String rightAnswer(Question q) {
		return q.answer.get(q.indexOfRightAnswer - 1);
	}

	@org.junit.Test
	public void pictureThemeReadsNineLinesAQuestion() {
		Test test = TestLoader.loadTest(context, "signs.txt", false, 0);
		assertEquals(5, test.size());
		// The third question of signs.txt spans nine lines: the question, three answers, the right
		// index and the image name.
		Question q = test.qa.get(2);
		assertEquals("Жёлтый ромб в белой рамке означает:", q.question);
		assertEquals(Arrays.asList("Конец главной дороги", "Уступите дорогу", "Главную дорогу"), q.answer);
		assertEquals(3, q.indexOfRightAnswer);
		assertEquals("3.png", q.imagePath);
	}

	@org.junit.Test
	public void type2ThemeTakesStarredLinesAsWrongAnswers() {
		Test test = TestLoader.loadTest(context, "rules.type2.txt", false, 0);
		assertEquals(3, test.size());
		Question last = test.qa.get(2);
		assertEquals(Arrays.asList("Остановиться у стоп-линии на красный сигнал", "Проехать перекрёсток без остановки",
				"Остановиться на пешеходном переходе"), last.answer);
		// Starred lines are the wrong answers, so the one unstarred line comes first and becomes
		// answer 1.
		assertEquals(1, last.indexOfRightAnswer);
	}

	@org.junit.Test
	public void type3ThemeSwapsTheFirstVowelFoundForTheWrongAnswer() {
		Test test = TestLoader.loadTest(context, "spelling.type3.txt", false, 0);
		// Each pair holds the right spelling and then the wrong one, and rightAnswer must point at
		// the first of them.
		String[][] expected = {{"СВЕТОФОР", "СВИТОФОР"}, {"ПЕШЕХОД", "ПИШИХОД"}, {"МАШИНА", "МАШЕНА"},
				{"ТРОТУАР", "ТРОТУОР"}, {"ОБГОН", "АБГАН"}};
		assertEquals(expected.length, test.size());
		for (int i = 0; i < expected.length; i++) {
			assertEquals(Arrays.asList(expected[i]), test.qa.get(i).answer);
			assertEquals(expected[i][0], rightAnswer(test.qa.get(i)));
		}
	}

	@org.junit.Test
	public void shuffleKeepsEachRightAnswerAndTheCutKeepsTheCount() {
		Test ordered = TestLoader.loadTest(context, "signs.txt", false, 0);
		// Shuffling is random, so twenty rounds give many orders a chance to detach a right answer
		// from its question.
		for (int round = 0; round < 20; round++) {
			Test shuffled = TestLoader.loadTest(context, "signs.txt", true, 4);
			assertEquals(4, shuffled.size());
			for (Question q : shuffled.qa) {
				for (Question o : ordered.qa) {
					// Questions are matched by text because shuffling moves them, and each
					// question's right-answer text must survive the shuffle unchanged.
					if (o.question.equals(q.question)) assertEquals(rightAnswer(o), rightAnswer(q));
				}
			}
		}
		// A limit above the count, 9 against 5, leaves all five questions.
		assertEquals(5, TestLoader.constrainTest(ordered, 9).size());
	}
}
