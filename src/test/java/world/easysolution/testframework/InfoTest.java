/*
 * Checks that the info screen loads its index page from the assets base. It also checks that Back,
 * after another URL was loaded, loads the same page again and leaves the activity open.
 */
package world.easysolution.testframework;

import android.view.KeyEvent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import world.easysolution.pddsigns.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InfoTest {

	@Test
	public void infoShowsTheIndexPageAndBackReturnsToIt() {
		InfoActivity info = Robolectric.buildActivity(InfoActivity.class).setup().get();
		WebView web = info.findViewById(R.id.wwInfo);
		ShadowWebView.LoadDataWithBaseURL page = shadowOf(web).getLastLoadDataWithBaseURL();
		assertEquals("file:///android_asset/", page.baseUrl);
		assertTrue(page.data.contains("<h1>Road Signs</h1>"));

		web.loadUrl("http://support.example/");
		// A new load with the same data shows that Back reloaded the index page. The false return
		// and the isFinishing check show that the activity was not closed.
		assertFalse(info.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL() != page);
		assertEquals(page.data, shadowOf(web).getLastLoadDataWithBaseURL().data);
		assertFalse(info.isFinishing());
	}
}
