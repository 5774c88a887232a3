/*
 * Startup screen that makes sure the template assets are on storage and then runs sample
 * image-to-docx and image-to-PDF conversions. onCreate picks the storage folder, and testApp runs
 * either directly or from the copy task's callback, so it never starts before the copy has
 * finished.
 */
package com.tordelin.fileroutins;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.widget.Toast;

import java.io.File;

public class MainActivity extends Activity {

    private File external;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Falls back to the shared storage root when no app-specific folder is available; the copy
        // task and isNeedCopy both get this same folder.
        external = getExternalFilesDir(null); //  /storage/emulated/0/Android/data/package.name/files
        if (external == null)
            external = Environment.getExternalStorageDirectory(); // /storage/emulated/0
        if (CopyResourcesTask.isNeedCopy(this, external)) {
            CopyResourcesTask task = new CopyResourcesTask(this, external);
            task.setOnPostExecute(new CopyResourcesTask.OnPostExecute() {

                @Override
                public void onPostExecute(boolean copied) {
                    // Runs on the UI thread after the copy, whatever the copied flag says.
                    testApp();
                }
            });
            task.execute();
        } else testApp();

    }

    public void testApp() {
        // Both calls share the template folder, so the second call overwrites image1.jpeg and
        // document.xml; the calls run one after the other on the UI thread.
        DocX.convertImageToDocX(  external+"/docx_template", "/storage/sdcard0/Samples/465349705.jpg", "/storage/sdcard0/docx.docx");
        DocX.convertImageToDocX(  external+"/docx_template", "/storage/sdcard0/Samples/img_1872.jpg", "/storage/sdcard0/docx_big_image.docx");
        try {
            PDF.convertImageToPDF("/storage/sdcard0/Samples/img_1872.jpg", "/storage/sdcard0/pdf_big_image.pdf");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Shown whatever the outcome, since the docx path swallows its errors and the PDF
        // exception is only printed.
        Toast.makeText(this, "convertation to docx complete!", Toast.LENGTH_LONG).show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

}
