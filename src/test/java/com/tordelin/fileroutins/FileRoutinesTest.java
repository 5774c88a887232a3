/*
 * Starts the file routines' MainActivity and waits for the toast that ends its background work. It
 * then checks the copied template files, that the images folder was not created, that the copy is
 * recorded as current, and that the options menu has one item.
 */
package com.tordelin.fileroutins;

import android.os.Looper;
import android.view.Menu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FileRoutinesTest {

	@Test
	public void mainActivityCopiesTheAssetsThenShowsTheToast() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Waits up to 500 rounds of 20 ms, about ten seconds. Idling the main looper each round
		// lets the task's result run on the main thread and show the toast.
		for (int i = 0; i < 500 && ShadowToast.getLatestToast() == null; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("convertation to docx complete!", ShadowToast.getTextOfLatestToast());
		File external = activity.getExternalFilesDir(null);
		assertTrue(new File(external, "docx_template/word/media/image1.jpeg").isFile());
		assertTrue(new File(external, "docx_template/0_rels/_.rels").isFile());
		assertFalse(new File(external, "images").exists());
		assertFalse(CopyResourcesTask.isNeedCopy(activity, external));
		Menu menu = new RoboMenu(activity);
		assertTrue(activity.onCreateOptionsMenu(menu));
		assertEquals(1, menu.size());
	}
}
