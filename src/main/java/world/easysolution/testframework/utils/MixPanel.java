/*
 * Sends usage events to the tracking endpoint in baseURL. The constructor loads the project token
 * from a string resource and a per-install id from the private "settings" preferences. Each
 * postValue overload builds a JSON event holding that id, the token and one to three string
 * properties, and passes it to postData, which starts a new background task. The task
 * base64-encodes the JSON, form-encodes it as the "data" field and POSTs it through httpPost,
 * which logs each response line. Network and encoding errors are printed and dropped, so callers
 * never see a failure.
 */
package world.easysolution.testframework.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Base64;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.UUID;

import world.easysolution.pddsigns.R;

public class MixPanel {

    private static final String PREF_NAME = "settings";
    private Context context;
    private String token;
    private String distinctId;
    private static final String baseURL = "http://api.mixpanel.com/track/";

    public MixPanel(Context ct) {
        context = ct;
        token = context.getString(R.string.mixPanelToken);
        distinctId = getDistinctId();
    }

    /**
     * Returns the id stored under "user_uid", creating a random UUID on first use. The value is
     * written back on every call, even when unchanged, and commit() blocks until it is on disk.
     * The key differs from the "uid" key that Settings.getStateUID keeps in the same file, so the
     * two ids are independent.
     */
    public String getDistinctId() {
        SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        String id = sp.getString("user_uid", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
        }
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("user_uid", id);
        editor.commit();
        return id;
    }

    private void httpPost (String myUrl, String Data) {
        OutputStreamWriter wr = null;
        BufferedReader rd = null;
        try {
            URL url = new URL(myUrl);
            URLConnection conn = url.openConnection();
            // Enabling output makes the HTTP connection send a POST with Data as its body.
            conn.setDoOutput(true);
            wr = new OutputStreamWriter(conn.getOutputStream());
            wr.write(Data);
            wr.flush();
            // Reading the response waits for the server to answer; its lines are only printed and
            // logged, not returned.
            rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            String line;
            while ((line = rd.readLine()) != null) {
                System.out.println(line);
                Log.d("MixPanel", line);
            }
            wr.close();
            rd.close();
        }
        catch (Exception e) {
            System.err.println(e);
            try {
                if (wr != null) wr.close();
                if (rd != null) rd.close();
            } catch (IOException ignored) {
            }
        }
    }


    /**
     * Names and values go into the JSON text unescaped, so they must not contain double quotes or
     * backslashes. For example, postValue("AllAnswered", "solved", "1") yields properties
     * distinct_id, token and "solved": "1".
     */
    public void postValue (String eventName, String valueName, String value) {
        String data = "{ \"event\": \"" + eventName + "\", \"properties\": {" +
                "  \"distinct_id\": \"" + distinctId + "\"," +
                "  \"token\": \"" + token + "\"," +
                "  \"" + valueName + "\": \"" + value + "\" }}";

        postData(data);
    }

    public void postValue (String eventName, String valueName1, String value1, String valueName2, String value2) {
        String data = "{ \"event\": \"" + eventName + "\", \"properties\": {" +
                "  \"distinct_id\": \"" + distinctId + "\"," +
                "  \"token\": \"" + token + "\"," +
                "  \"" + valueName1 + "\": \"" + value1 + "\"," +
                "  \"" + valueName2 + "\": \"" + value2 + "\" }}";
        postData(data);
    }

    public void postValue (String eventName, String valueName1, String value1, String valueName2, String value2, String valueName3, String value3) {
        String data = "{ \"event\": \"" + eventName + "\", \"properties\": {" +
                "  \"distinct_id\": \"" + distinctId + "\"," +
                "  \"token\": \"" + token + "\"," +
                "  \"" + valueName1 + "\": \"" + value1 + "\"," +
                "  \"" + valueName2 + "\": \"" + value2 + "\"," +
                "  \"" + valueName3 + "\": \"" + value3 + "\" }}";
        postData(data);
    }

    /**
     * Each event gets its own task object because an AsyncTask instance can be executed only once.
     */
    private void postData (String data) {
        MixPanelTask task = new MixPanelTask (data);
        task.execute();
    }

    /**
     * A non-static inner class, so it can reach the enclosing instance's httpPost and baseURL; it
     * hands nothing back to the caller.
     */
    public class MixPanelTask extends AsyncTask<Void, Void, Void> {

        private String data;

        public MixPanelTask(String d) {
            data = d;
        }

        @Override
        protected Void doInBackground(Void... params) {

            // The body becomes "data=" followed by this base64 text, form-encoded so that its "+"
            // and the line breaks that Base64.DEFAULT puts every 76 characters reach the server.
            String input = Base64.encodeToString(data.getBytes(), Base64.DEFAULT);

            try {
                // This catch only covers URLEncoder's checked encoding exception, since httpPost
                // handles its own errors.
                httpPost(baseURL, "data=" + URLEncoder.encode(input, "UTF-8"));
            } catch (Exception e) {
                System.err.println("postData exception:  " + e);
            }
            return null;
        }

    }
}
