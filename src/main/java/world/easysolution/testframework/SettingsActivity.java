/*
 * Settings screen for keep-screen-on, orientation and language, with a support link and developer
 * options that appear only when the show_developer_options bool is true. Each change is written to
 * Settings at once. Keep-screen-on is also applied to this window immediately. Orientation takes
 * effect on the next onResume. A new language takes effect by recreating this activity or by
 * restarting through SplashActivity. The static settings field is created in onCreate and read by
 * onResume and by the dialog listeners.
 */
package world.easysolution.testframework;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import world.easysolution.pddsigns.R;
import world.easysolution.testframework.utils.Settings;

public class SettingsActivity extends Activity {

	private CheckBox btnKeepScreenOn;
	
	private Button btnLanguage;
	private Button btnOrientation;
	public static Settings settings;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		
		settings = new Settings(this);
		settings.setInstallDateAndVersion();
		settings.applyLanguage(settings.getLanguage());
		findViewById(R.id.btnSupport).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://support.example"));
				startActivity(browserIntent);
			}
		});
		
		btnKeepScreenOn = (CheckBox) findViewById(R.id.btnKeepScreenOn);
		// The checkbox is set before its listener is attached, so the initial value is not written
		// back.
		btnKeepScreenOn.setChecked(settings.isKeepScreenOn());
		btnKeepScreenOn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				settings.setKeepScreen(isChecked);
				// Applied to this window right away rather than waiting for the next onResume.
				setKeepScreenFlags(isChecked);
			}
		});
		
		btnOrientation = (Button) findViewById(R.id.btnOrientation);
		btnOrientation.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View sender) {
				showOrientationDialog();
			}
		});
		
		btnLanguage = (Button) findViewById(R.id.btnLanguage);
		btnLanguage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View sender) {
				showLanguageDialog();
			}
		});
		
		// Made visible only when the bool resource is true; otherwise the section keeps the
		// visibility the layout gives it.
		if (getResources().getBoolean(R.bool.show_developer_options)) {
			findViewById(R.id.developerOptions).setVisibility(View.VISIBLE);
		}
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
		setKeepScreenFlags(settings.isKeepScreenOn());
		// An orientation picked in the dialog is only saved, and it is applied here when the
		// activity next resumes.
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
	
	public void showOrientationDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.orientation);

		// The item positions must match the switch below: 0 auto, 1 portrait, 2 landscape. The
		// stored orientation is passed straight in as the checked index, so its values are
		// expected to match these positions.
		final String[] items = new String[3];
		items[0] = getResources().getString(R.string.orientation_auto);
		items[1] = getResources().getString(R.string.orientation_portrait);
		items[2] = getResources().getString(R.string.orientation_landscape);

		builder.setSingleChoiceItems(items, settings.getOrientation(), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
					case 0:
						settings.setOrientation(Settings.ORIENTATION_AUTO);
						break;
					case 1:
						settings.setOrientation(Settings.ORIENTATION_PORTRAIT);
						break;
					case 2:
						settings.setOrientation(Settings.ORIENTATION_LANDSCAPE);
						break;
				}
				// The dialog closes on any tap, so picking an item commits it with no confirm
				// step.
				dialog.dismiss();
			}
		});
		builder.setCancelable(true);
		builder.setNegativeButton(android.R.string.cancel, null);
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	public void showLanguageDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.choose_language);
		final String[] items = new String[2];
		items[0] = getResources().getString(R.string.lang_en);
		items[1] = getResources().getString(R.string.lang_ru);
		
		// The preselected item comes from the current configuration locale, not the saved setting:
		// any language other than "ru" preselects English.
		String lang = getResources().getConfiguration().locale.getLanguage();
		
		int checkedItem = 0; // en
		if (lang.equals("ru")) checkedItem = 1; // ru
		
		builder.setSingleChoiceItems(items, checkedItem, new DialogInterface.OnClickListener() {
			@TargetApi(Build.VERSION_CODES.HONEYCOMB)
			public void onClick(DialogInterface dialog, int which) {
				String language = null;
				
				switch (which){
					case 0:
						language = "en";
						break;
					case 1:
						language = "ru";
						break;
				}
				
				// language stays null only for an index outside 0 to 1, and then the dialog just
				// closes.
				if(language != null){
					// Saved before the restart so the rebuilt screen or the splash reads the same
					// language from Settings.
					settings.setLanguage(language);
					settings.applyLanguage(language);
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						// recreate() rebuilds this activity so every string reloads. Before
						// Honeycomb the app instead goes through SplashActivity, which applies the
						// saved language and opens HomeScreenActivity, and this screen finishes.
						recreate();
					} else {
						Intent intent = new Intent(SettingsActivity.this, SplashActivity.class);
						startActivity(intent);
						finish();
					}
					
				}
				
				dialog.dismiss();
			}
		});
		builder.setCancelable(true);
		builder.setNegativeButton(android.R.string.cancel, null);
		AlertDialog alert = builder.create();
		alert.show();
	}

	private Context self() { 
		return this; 
	}

}
