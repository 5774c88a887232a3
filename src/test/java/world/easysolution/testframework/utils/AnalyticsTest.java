/*
 * Captures every http request made in this JVM in order to check analytics posts, then opens
 * SettingsActivity under Robolectric. The first open should post a Country event carrying the
 * stored user id. A second open should post nothing, and so should a first open on a device that
 * TestUtils counts as a test device. Captured posts go into one static list, which the test clears
 * before each step.
 */
package world.easysolution.testframework.utils;

import android.content.Context;
import android.provider.Settings.Secure;
import android.util.Base64;

import com.tordelin.flurryapi.TestUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLStreamHandler;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import world.easysolution.testframework.SettingsActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

	/** The events posted over http in this JVM, decoded; no request leaves the machine. */
	private static final List<String> posted = new CopyOnWriteArrayList<String>();

	static {
		// The JVM accepts this factory only once and throws an Error on a second call, so it is
		// set in a static initializer. Returning null for other protocols leaves them to the
		// default handlers.
		URL.setURLStreamHandlerFactory(protocol -> !"http".equals(protocol) ? null : new URLStreamHandler() {
			@Override
			protected URLConnection openConnection(URL url) {
				return new HttpURLConnection(url) {
					// A post is recorded only when the sender closes the output stream.
					private final ByteArrayOutputStream body = new ByteArrayOutputStream() {
						@Override
						public void close() {
							// Read as a form, the way the server reads it.
							String data;
							try {
								// URLDecoder turns an unescaped "+" into a space, so a "+" in the
								// base64 text survives only if the sender escaped it. The body is
								// form data: "data=" followed by the encoded base64 text.
								data = URLDecoder.decode(toString(), "UTF-8").substring("data=".length());
							} catch (UnsupportedEncodingException e) {
								throw new AssertionError(e);
							}
							// The entry is the URL, a space and the decoded JSON, so one string
							// lets a check test both the endpoint and the fields.
							posted.add(url + " " + new String(Base64.decode(data, Base64.DEFAULT)));
						}
					};

					public OutputStream getOutputStream() {
						return body;
					}

					public InputStream getInputStream() {
						// Every request gets the body "1" as its response.
						return new ByteArrayInputStream("1".getBytes());
					}

					public void connect() {
					}

					public void disconnect() {
					}

					public boolean usingProxy() {
						return false;
					}
				};
			}
		});
	}

	/** The Country event posted within millis, or null. */
	private String waitForCountry(int millis) throws InterruptedException {
		// Polls every 20 ms for millis/20 + 1 rounds; 5000 gives 251 checks, because the post may
		// arrive after setup returns.
		for (int i = 0; i <= millis / 20; i++) {
			for (String post : posted) {
				if (post.contains("{ \"event\": \"Country\"")) return post;
			}
			Thread.sleep(20);
		}
		return null;
	}

	@Test
	public void firstSettingsOpenPostsTheCountryUnlessOnATestDevice() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		posted.clear();
		// This id puts a "+" into the event's base64 text.
		context.getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putString("user_uid", "~~~~~~").commit();
		Robolectric.buildActivity(SettingsActivity.class).setup();
		String post = waitForCountry(5000);
		assertTrue(post, post.startsWith("http://api.mixpanel.com/track/ "));
		assertTrue(post, post.contains("\"distinct_id\": \"~~~~~~\""));
		// The token must be "none", and a code_lang field must be present.
		assertTrue(post, post.contains("\"token\": \"none\"") && post.contains("\"code_lang\": \""));

		// The next open is not a first run, and posts nothing.
		posted.clear();
		Robolectric.buildActivity(SettingsActivity.class).setup();
		// For the absence of a post, a one-second wait with no Country event counts as nothing
		// posted.
		assertEquals(null, waitForCountry(1000));

		// On a device that testDevices names, a first run posts nothing either.
		context.getSharedPreferences("settings", Context.MODE_PRIVATE).edit().clear().commit();
		Secure.putString(context.getContentResolver(), Secure.ANDROID_ID, "0123456789abcdef");
		// This guards the premise, because if this id were not a test device, the silence checked
		// below would prove nothing.
		assertTrue(TestUtils.isTestDevice(context));
		Robolectric.buildActivity(SettingsActivity.class).setup();
		assertEquals(null, waitForCountry(1000));
	}
}
