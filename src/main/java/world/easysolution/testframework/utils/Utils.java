/*
 * Reads a whole text source into one String, either from an app asset decoded as UTF-8 or from a
 * file in the platform's default charset. Every line gets a trailing "\n", so "a\nb" and "a\nb\n"
 * both come back as "a\nb\n". Any read failure is printed and "" is returned, which callers cannot
 * tell apart from an empty source.
 */
package world.easysolution.testframework.utils;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class Utils {

    public static String readTextFromAssetsFile(Context context,String filename) {
        AssetManager assetManager = context.getResources().getAssets();
        InputStream texts = null;
        try {
            texts = assetManager.open(filename);
            StringBuilder sb = new StringBuilder();
            BufferedReader rd = new BufferedReader(new InputStreamReader(texts, "UTF-8"));
            String s;
            while ((s = rd.readLine()) != null) {
                sb.append(s + "\n");
            }
            rd.close();
            return sb.toString();
        } catch (IOException e) {
            e.printStackTrace();
            try {
                if (texts != null) texts.close();
            } catch (IOException ignored) {
            }
        }
        return "";
    }

    public static String readTextFromFile(File f) {

        // A missing file returns "" without any attempt to open it.
        if (!f.exists()) return "";

        String s = "";
        BufferedReader rd = null;
        try {
            rd = new BufferedReader(new FileReader(f));
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = rd.readLine()) != null) {
                    sb.append(line + "\n");
            }
            sb.trimToSize();
            s = sb.toString();
            rd.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            try {
                if (rd != null) rd.close();
            } catch (IOException ignored) {
            }
        }
        return s;
    }
}
