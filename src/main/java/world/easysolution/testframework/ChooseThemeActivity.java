/*
 * Shows one button per test theme found as a .txt file in the assets root. Tapping a button stores
 * that file's path, marks question data for clearing and opens TrainActivity. Settings is created
 * in onCreate and kept in a static field that onResume reads to apply screen-on and orientation.
 * The saved language is applied before the button labels are resolved.
 */
package world.easysolution.testframework;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import java.io.IOException;

import world.easysolution.pddsigns.R;
import world.easysolution.testframework.utils.Settings;

public class ChooseThemeActivity extends Activity {

	private ViewGroup llThemeChooser;
	public static Settings settings;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_theme);

		settings = new Settings(this);
		settings.applyLanguage(settings.getLanguage());
		
		llThemeChooser = (ViewGroup) findViewById(R.id.llThemeChooser);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		String[] files;

		try {
			files = getAssets().list("");
			for (int i = 0; i < files.length; i++) {
				if (files[i].endsWith(".txt")) {
					int resourceTheme = getResources().getIdentifier(
							"test_theme_" + files[i].replace(".txt", "").replace(".type2", "").replace(".type3", ""),
							"string", getPackageName());
					
					// getIdentifier returns 0 when no string matches, and such files get no
					// button.
					if (resourceTheme == 0) continue;
					
					// Captured as final so each click listener keeps its own file name.
					final String path = files[i];
					Button button = new Button(self());

					button.setText(resourceTheme);
					button.setOnClickListener(new View.OnClickListener() {
						public void onClick(View view) {
							// The full file name, tags included, is stored, so TrainActivity can
							// tell the variants apart.
							Settings.setCurrentThemePath(self(), path);
							Settings.setNeedClearQuestionData(self(), true);
							Intent intent = new Intent(self(), TrainActivity.class);
							startActivity(intent);
						}
					});

					button.setBackgroundResource(R.drawable.btn_question);
					// One params object is reused for every button, and the margins are in pixels.
					params.setMargins(8, 8, 8, 8);
					llThemeChooser.addView(button, params);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reapplied on every resume so changes made in SettingsActivity take effect on return.
		setKeepScreenFlags(settings.isKeepScreenOn());
		setRequestedOrientation(settings.getRequestedOrientation());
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
