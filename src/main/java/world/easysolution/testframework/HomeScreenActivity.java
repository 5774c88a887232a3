/*
 * The home screen. It loads the stored settings into a static field and applies their language
 * before it inflates the layout. It then wires three buttons to the theme chooser, info and
 * settings screens and fills the question list from GroceryListManager. Every resume applies the
 * stored keep-screen-on and orientation settings to the window again.
 */
package world.easysolution.testframework;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;

import com.tordelin.shopping.grocerylist.GroceryListAdapter;
import com.tordelin.shopping.grocerylist.GroceryListManager;

import world.easysolution.pddsigns.R;
import world.easysolution.testframework.utils.Settings;

/**
 * The main menu: opens the theme chooser, the info page and the settings, and lists every
 * question of the picture themes with its right answer.
 */
public class HomeScreenActivity extends Activity {

	public static Settings settings;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The field is static, so each onCreate replaces the one instance that is shared through
		// the class.
		settings = new Settings(this);
		// The language is applied before setContentView, so the layout is inflated after the
		// change.
		settings.applyLanguage(settings.getLanguage());
		setContentView(R.layout.activity_home_screen);

		findViewById(R.id.btnChooseTheme).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				startActivity(new Intent(self(), ChooseThemeActivity.class));
			}
		});
		findViewById(R.id.btnInfo).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				startActivity(new Intent(self(), InfoActivity.class));
			}
		});
		findViewById(R.id.btnSettings).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				startActivity(new Intent(self(), SettingsActivity.class));
			}
		});

		// The rows load their pictures through TrainActivity's image loader.
		TrainActivity.initUIL(this);
		// The picture loader is set up first, so the rows can start loading their pictures as they
		// are built.
		ListView lvQuestions = (ListView) findViewById(R.id.lvQuestions);
		lvQuestions.setAdapter(new GroceryListAdapter(this, GroceryListManager.getItems(this)));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This runs on every resume, so a setting changed while this screen was paused takes
		// effect when the user returns to it.
		setKeepScreenFlags(settings.isKeepScreenOn());
		setRequestedOrientation(settings.getRequestedOrientation());
	}

	public void setKeepScreenFlags(boolean flag) {
		if (flag)
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		else
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	/**
	 * Gives the anonymous click listeners the activity as their Context, because inside them this
	 * refers to the listener.
	 */
	private Context self() {
		return this;
	}
}
