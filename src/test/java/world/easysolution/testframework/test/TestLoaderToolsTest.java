/*
 * Runs TestLoader's file tools under Robolectric and reads back what they write to the root of
 * external storage. The tools merge every theme line into one sorted file, split themes into part
 * files in the starred format, and export the current theme as XML. The expected texts depend on
 * the contents of the bundled theme files.
 */
package world.easysolution.testframework.test;

import android.content.Context;
import android.os.Environment;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import world.easysolution.testframework.utils.Settings;
import world.easysolution.testframework.utils.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TestLoaderToolsTest {

	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Every tool writes its output to the external storage root, so each check reads the file back
	 * from there by name.
	 */
	private static String external(String name) {
		return Utils.readTextFromFile(new File(Environment.getExternalStorageDirectory(), name));
	}

	@org.junit.Test
	public void unionTestsWritesEveryLineOnceSorted() {
		TestLoader.union_tests(context);
		// Each distinct line appears once, in sorted order, and is followed by a newline.
		assertEquals("Включить указатель поворота\nОстановиться у стоп-линии\nУступить дорогу пешеходу\n",
				external("testAll.txt"));
	}

	@org.junit.Test
	public void splitTestsWritesEachPartsQuestionsInType2() {
		TestLoader.split_tests(context);
		// Each question is written as its right answer, followed by its wrong answers prefixed
		// with a star, which is the type2 layout.
		assertEquals("Включить указатель поворота\n*Включить аварийную сигнализацию\n"
				+ "Уступить дорогу пешеходу\n*Посигналить пешеходу\n", external("part1.txt"));
		assertEquals("Включить указатель поворота\n*Включить аварийную сигнализацию\n"
				+ "Остановиться у стоп-линии\n*Проехать без остановки\n*Остановиться на переходе\n", external("part2.txt"));
	}

	@org.junit.Test
	public void doXMLTestWritesTheCurrentThemeAsXml() {
		// doXMLTest exports whichever theme Settings marks as current, so that theme must be set
		// first.
		Settings.setCurrentThemePath(context, "signs.txt");
		TestLoader.doXMLTest(context);
		String xml = external("signs.txt.xml");
		// Splitting yields one more piece than there are matches, so length minus one counts the
		// five questions.
		assertEquals(5, xml.split("<Questions>").length - 1);
		// The image is written without its extension, and the first choice carries correct="true".
		assertTrue(xml, xml.contains("<Image>3</Image>\n  <Answers>\n    <Choices correct=\"true\">Конец главной дороги</Choices>"));
		assertTrue(xml.trim().endsWith("</QuestionDatabase>"));
	}
}
