/*
 * Copies the app's bundled assets into a folder on external storage on a background thread, then
 * calls back on the UI thread. isNeedCopy compares the hash.md5 shipped in the assets with the
 * copy already on storage, and so decides whether the task must run at all. doInBackground walks
 * the asset tree through copyFileOrDir. That method recurses into folders and hands each dotted
 * name to copyFile, which records any failure in the shared failed flag that doInBackground reads
 * once the walk ends. The callback must be set through setOnPostExecute before execute is called,
 * or onPostExecute will not see it.
 */
package com.tordelin.fileroutins;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CopyResourcesTask extends AsyncTask<Void, Void, Void> {

    public interface OnPostExecute {
        void onPostExecute(boolean copied);
    }

    private Context context;
    private File external;
    private String appDir;
    private OnPostExecute onPostExecute;
    /**
     * Set by copyFile on any exception and never cleared, so one bad file marks the whole run as
     * failed.
     */
    private boolean failed;

    public void setOnPostExecute(OnPostExecute onPostExecute) {
        this.onPostExecute = onPostExecute;
    }

    public CopyResourcesTask(Context context, File external) {
        this.context = context;
        this.external = external;
        // Every destination path is built by appending an asset path to this prefix; for example,
        // external /x/files and asset docx_template/word give /x/files/docx_template/word.
        this.appDir = external + "/";
    }

    @Override
    protected Void doInBackground(Void... params) {
        if (external != null) {
            // Starts at the asset root with depth 1; the empty path lists the top-level assets.
            copyFileOrDir("", 1);
            // Without its hash the next start copies the assets again.
            if (failed) new File(appDir + "hash.md5").delete();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // The flag passed on reports only whether a target folder was given, not the failed state.
        if (onPostExecute != null)
            onPostExecute.onPostExecute(external != null);
        super.onPostExecute(result);
    }

    private boolean isDirCopyEnabled(String dirName) {
        if (dirName == null) return false;
        boolean enabled = true;
        try {
            // This is a prefix match, so it covers the whole subtree below these top-level
            // folders: images and images/a both match, while docx_template/images does not.
            if (dirName.startsWith("images") || dirName.startsWith("sounds") ||
                    dirName.startsWith("webkit") || dirName.startsWith("kioskmode"))
                enabled = false;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return enabled;
    }

    private void copyFileOrDir(String path, int depth) {
        if (path == null) return;
        if (depth > 20)
            return; // ограничиваем глубину рекурсии
        AssetManager assetManager = context.getAssets();
        String assets[] = null;
        try {
            // Any name with a dot is treated as a file and any name without one as a folder, since
            // this naming rule is what decides between copying and listing.
            if (path.contains(".")) {
                copyFile(path);
            } else {
                assets = assetManager.list(path);
                String fullPath = appDir + path;
                File dir = new File(fullPath);
                // The check on the current folder gates both creating it and descending into it,
                // so a skipped folder leaves nothing on storage.
                if (isDirCopyEnabled(path))
                if (!dir.mkdirs())
                    Log.i("tag", "could not create dir " + fullPath);
                for (int i = 0; i < assets.length; ++i) {
                    String p;
                    // Children of the root get no leading slash: the root listing gives
                    // docx_template, and inside it the children become docx_template/word.
                    if (path.equals(""))
                        p = "";
                    else
                        p = path + "/";
                    if (isDirCopyEnabled(path))
                        copyFileOrDir(p + assets[i], depth + 1);
                }
            }
        } catch (IOException ex) {
            Log.e("tag", "I/O Exception", ex);
        }
    }

    private void copyFile(String filename) {
        AssetManager assetManager = this.context.getAssets();
        InputStream in = null;
        OutputStream out = null;
        String newFileName = null;
        try {
            Log.i("tag", "copyFile() " + filename);
            in = assetManager.open(filename);
            newFileName = appDir + filename;
            out = new FileOutputStream(newFileName);

            byte[] buffer = new byte[1024];
            int read;
            // Copies in 1024-byte chunks until read returns -1; FileOutputStream truncates any
            // existing target first.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            in.close();
            in = null;
            out.flush();
            out.close();
            out = null;
        }
        catch (Exception e) {
            Log.e("tag", "Exception in copyFile() of " + newFileName);
            Log.e("tag", "Exception in copyFile() " + e.toString());
            failed = true;
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException ignored) {
            }
        }

    }

    public static boolean isNeedCopy(Context context, File external) {
        String hash1 = LoadDataFromAssets(context, "hash.md5");
        String hash2 = LoadDataFromSdCard(context, external+"/hash.md5");
        // A missing or unreadable hash on either side forces a copy, because both loaders return
        // an empty string on absence or failure.
        if (hash1.equals("") || hash2.equals("")) {
            return true;
        }
        return !hash1.equals(hash2);
    }

    public static String LoadDataFromAssets(Context context, String path) {
        String text = "";
        try {
            InputStream is = context.getAssets().open(path);
            // Sizes the buffer from available() and fills it with a single read, then decodes it
            // with the platform default charset; an IOException leaves the result empty.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            text = new String(buffer);
        } catch (IOException e) {
        }
        return text;
    }

    public static String LoadDataFromSdCard(Context context, String path) {
        String text = "";
        try {
            File file = new File(path);
            // A missing file returns the empty string without an exception, which isNeedCopy
            // treats as needing a copy.
            if (file.exists()) {
                InputStream is = new FileInputStream(file);
                int size = is.available();
                byte[] buffer = new byte[size];
                is.read(buffer);
                is.close();
                text = new String(buffer);
            }
        } catch (IOException e) {
        }
        return text;
    }

}
