/*
 * Persists quiz progress and app preferences in the private SharedPreferences file "settings", the
 * same file MixPanel uses for its id. Static methods take a Context on each call. They store
 * per-question state under keys built from the question index, plus running counters, a theme path
 * and a clear-data flag. Instance methods use the constructor's Context for display options,
 * language, a device id and first-run install data, and every write is a synchronous commit().
 * Three transitions post a MixPanel event unless TestUtils.isTestDevice reports a test device: all
 * questions answered, the fifteenth answered question and first launch.
 */
package world.easysolution.testframework.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.tordelin.flurryapi.TestUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

public class Settings {

    /**
     * Stored values for the orientation preference; getRequestedOrientation maps them to
     * ActivityInfo constants.
     */
    public static final int ORIENTATION_AUTO = 0;
    public static final int ORIENTATION_PORTRAIT = 1;
    public static final int ORIENTATION_LANDSCAPE = 2;

    private Context context;

    /**
     * Values kept per question under "question_status" plus the index; unset questions read as
     * NOT_ANSWERED.
     */
    public static final int QUESTION_STATUS_NOT_ANSWERED = 0;
    public static final int QUESTION_STATUS_RIGHT_ANSWER = 1;
    public static final int QUESTION_STATUS_WRONG_ANSWER = 2;

    private static final String PREF_NAME = "settings";

    /**
     * A question counts as answered when getUserAnswer returns anything but -1 for indices 0 to
     * questionsCount-1, and the first gap returns false with no event. Reaching the end posts an
     * AllAnswered event on every such call unless the device is a test device. A count of zero or
     * less reaches the end at once.
     */
    public static boolean isAllAnswered(Context context,int questionsCount) {
        for (int i = 0; i < questionsCount; i++) {
            int st = Settings.getUserAnswer(context,i);
            if (st == -1)
                return false;
        }
        if(!TestUtils.isTestDevice(context)){
            MixPanel mixPanel = new MixPanel(context);
            mixPanel.postValue("AllAnswered", "solved", "1");
        }
        return true;
    }

    public static int getQuestionAnsweredCount(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return sp.getInt("question_answered_count", 0);
    }

    /**
     * Reads the count, adds one and writes it back. The event fires only on the step to exactly
     * 15: a stored 14 becomes 15 and posts "count": "15", while 15 to 16 posts nothing. The event
     * is started before commit(), but it runs as a background task and does not read the stored
     * value.
     */
    public static void addQuestionAnsweredCount(Context context) {
        int cnt = getQuestionAnsweredCount(context) + 1;
        SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("question_answered_count", cnt);

        if(!TestUtils.isTestDevice(context)) {
            if (cnt == 15) {
                MixPanel mixPanel = new MixPanel(context);
                mixPanel.postValue("QuestionAnsweredCount", "count", "15");
            }
        }

        editor.commit();

    }

    public static int getQuestionAnsweredRight(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return sp.getInt("question_answered_right", 0);
    }

    public static void addQuestionAnsweredRight(Context context) {
        int cnt = getQuestionAnsweredRight(context) + 1;
        SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("question_answered_right", cnt);
        editor.commit();
    }

    /**
     * Counts indices 0 to questionsCount-1 whose status is RIGHT_ANSWER; never-set indices read as
     * NOT_ANSWERED and are skipped. Unlike the stored question_answered_right counter, this
     * reflects only the current statuses.
     */
    public static int getCurrentQuestionAnsweredRight(Context context,int questionsCount) {
        int right = 0;
        for (int i = 0; i < questionsCount; i++) {
            int st = Settings.getQuestionStatus(context,i);
            if (st == QUESTION_STATUS_RIGHT_ANSWER)
                right++;
        }
        return right;
    }

    public static int getQuestionStatus(Context context,int q) {
        SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // The key is the prefix plus the index, so q = 3 reads "question_status3".
        return sp.getInt("question_status" + q, QUESTION_STATUS_NOT_ANSWERED);
    }

    public static void setQuestionStatus(Context context,int q, int answer) {
        SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("question_status" + q, answer);
        editor.commit();
    }

    public static int getUserAnswer(Context context,int q) {
        SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // -1 marks no answer, and isAllAnswered relies on this default. Storing -1 through
        // setUserAnswer therefore also marks a question as unanswered.
        return sp.getInt("user_answer" + q, -1);
    }

    public static void setUserAnswer(Context context,int q, int answer) {
        SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("user_answer" + q, answer);
        editor.commit();
    }

    public static String getCurrentThemePath(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return sp.getString("current_theme_path", null);
    }

    public static void setCurrentThemePath(Context context,String path) {
        SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("current_theme_path", path);
        editor.commit();
    }

    public static boolean isNeedClearQuestionData(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // Defaults to true, so a fresh install reports that question data needs clearing until
        // false is stored.
        return sp.getBoolean("need_clear_data", true);
    }


    public static void setNeedClearQuestionData(Context context,boolean need) {
        SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("need_clear_data", need);
        editor.commit();
    }

    public Settings(Context ct) {
        context = ct;
    }

    /**
     * Returns the id under "uid", creating it on first use as the device name followed directly by
     * a random UUID with no separator. It is rewritten on every call.
     */
    public String getStateUID() {
        SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        String id = sp.getString("uid", null);
        if (id == null) {
            id = getDeviceName() + UUID.randomUUID().toString();
        }
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("uid", id);
        editor.commit();
        return id;
    }

    /**
     * Avoids repeating the maker: with manufacturer "abc" and model "abc X1" the result is "Abc
     * X1", and with model "X1" it is also "Abc X1". The prefix test is case-sensitive.
     */
    private static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        }
        else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    /**
     * Uppercases the first letter at the start and after each whitespace; non-letters keep the
     * flag set, so "x 9pro" becomes "X 9Pro". Null or empty input is returned as is.
     */
    private static String capitalize(String s) {
        if (TextUtils.isEmpty(s)) {
            return s;
        }
        char[] arr = s.toCharArray();
        boolean capitalizeNext = true;
        String phrase = "";
        for (char c : arr) {
            if (capitalizeNext && Character.isLetter(c)) {
                phrase += Character.toUpperCase(c);
                capitalizeNext = false;
                continue;
            }
            else if (Character.isWhitespace(c)) {
                capitalizeNext = true;
            }
            phrase += c;
        }
        return phrase;
    }

    public boolean isKeepScreenOn() {
        SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return sp.getBoolean("keep_screen_on", false);
    }

    public void setKeepScreen(boolean val) {
        SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("keep_screen_on", val);
        editor.commit();
    }

    public int getOrientation() {
        SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // Defaults to ORIENTATION_AUTO when nothing is stored.
        return sp.getInt("orientation", ORIENTATION_AUTO);
    }

    /**
     * The stored orientation as the value that Activity.setRequestedOrientation takes.
     */
    public int getRequestedOrientation() {
        switch (getOrientation()) {
            case ORIENTATION_PORTRAIT:
                return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            case ORIENTATION_LANDSCAPE:
                return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            // Any other stored value leaves the orientation to the system. This includes
            // ORIENTATION_AUTO and any int that setOrientation stored without checking.
            default:
                return ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        }
    }

    public void setOrientation(int val) {
        SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("orientation", val);
        editor.commit();
    }

    public String getLanguage() {
        SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // Null until setLanguage stores a value; applyLanguage treats null as nothing to do.
        return sp.getString("language", null);
    }

    public void setLanguage(String lang) {
        SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("language", lang);
        editor.commit();
    }

    /**
     * Changes the locale of this Context's resources in place, so strings looked up afterwards use
     * the new language. The code is lowercased first, so "EN" becomes locale "en".
     */
    public void applyLanguage(String lang) {
        if (lang == null) return;
        Resources res = context.getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        conf.locale = new Locale(lang.toLowerCase());
        res.updateConfiguration(conf, dm);
    }

    /**
     * First run is detected through the empty-string defaults. The install date is stored both as
     * day.month.year.hour:minute text and as epoch milliseconds, and the version comes from
     * PackageInfo.versionName. If the package lookup fails, the version stays empty, so the next
     * call tries again and posts the Country event again.
     */
    public void setInstallDateAndVersion() {
        SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        String installDate = sp.getString("install_date", "");
        boolean needNotification = false;
        String installVersion = sp.getString("install_version", "");
        if (installDate.equals("")) {
            SharedPreferences.Editor editor = sp.edit();
            Date dt = new Date();
            SimpleDateFormat sf = new SimpleDateFormat("dd.MM.yyyy.HH:mm");
            editor.putString("install_date", sf.format(dt));
            editor.putLong("install_date_millis", dt.getTime());
            editor.commit();
            sf = new SimpleDateFormat("HH");
            sf.format(dt);
            needNotification = true;
        }

        if (installVersion.equals("")) {
            try {
                SharedPreferences.Editor editor = sp.edit();
                PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                editor.putString("install_version", pi.versionName);
                editor.commit();
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            needNotification = true;
        }

        if (needNotification) {
            // The event carries the locale's string form, such as "en_US". It is sent whenever the
            // date or the version was missing at the start of this call.
            Locale current = context.getResources().getConfiguration().locale;
            if (!TestUtils.isTestDevice(context)) {
                MixPanel mp = new MixPanel(context);
                mp.postValue("Country", "code_lang", current.toString());
            }
        }

    }
}
