package host;

import android.os.Looper;
import android.widget.Toast;

import com.tordelin.fileroutins.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the file routines' MainActivity as a phone would, runs the main thread until its copy
 * task and conversions have shown the toast, and prints the files that it wrote.
 */
@RunWith(RobolectricTestRunner.class)
public class FileRoutinesStart {

	@Test
	public void start() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		long end = System.currentTimeMillis() + 60000;
		while (ShadowToast.getLatestToast() == null && System.currentTimeMillis() < end) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		print(activity.getExternalFilesDir(null));
		for (String name : new String[] {"docx.docx", "docx_big_image.docx", "pdf_big_image.pdf"}) {
			print(new File("/storage/sdcard0", name));
		}
		Toast toast = ShadowToast.getLatestToast();
		System.out.println("toast: " + (toast == null ? "none" : ShadowToast.getTextOfLatestToast()));
	}

	private static void print(File file) {
		if (file.isDirectory()) {
			for (File child : file.listFiles()) print(child);
		} else {
			System.out.println(file + (file.exists() ? " (" + file.length() + " bytes)" : " (missing)"));
		}
	}
}
