package world.easysolution.testframework;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;

import world.easysolution.pddsigns.R;
import world.easysolution.testframework.utils.Settings;
import world.easysolution.testframework.utils.Utils;

public class InfoActivity extends Activity {
	private WebView wwInfo;
	public static Settings settings;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_info);
		wwInfo = (WebView) findViewById(R.id.wwInfo);
		wwInfo.loadDataWithBaseURL("file:///android_asset/", Utils.readTextFromAssetsFile(this, "index.html"), "text/html",
				"UTF-8", null);

		settings = new Settings(this);
		settings.applyLanguage(settings.getLanguage());
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
		// On Honeycomb and later the parent-aware overload is used, and older releases get the
		// three-argument one.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			return super.onCreateView(parent, name, context, attrs);
		} else {
			return super.onCreateView(name, context, attrs);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reapplied on each resume so changes made elsewhere take effect here.
		setKeepScreenFlags(settings.isKeepScreenOn());
		setRequestedOrientation(settings.getRequestedOrientation());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			final String url = wwInfo.getUrl();
			// A null URL also takes the reload branch.
			if (url != null && url.equals("about:blank")) {
				// do nothing
			} else {
				wwInfo.loadDataWithBaseURL("file:///android_asset/", Utils.readTextFromAssetsFile(this, "index.html"),
						"text/html", "UTF-8", null);
				// super is skipped, so the default back handling does not start and the activity
				// stays open on the reloaded start page.
				return false;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	public void setKeepScreenFlags(boolean flag) {
		if (flag)
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		else
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	private Context self() {
		return this;
	}
}
