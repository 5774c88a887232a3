/*
 * Builds a .docx from a single image by filling a template folder that is already unpacked on
 * storage. convertImageToDocX copies the image into the template's media folder and reads its
 * pixel size. It then rewrites document.xml from the document_.xml copy with the scaled size, and
 * zips the folder through Zip while leaving document_.xml out. Because document.xml is regenerated
 * from document_.xml each time, the same template can be reused for several images in a row.
 */
package com.tordelin.fileroutins;

import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.util.Log;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class DocX {

    public static void convertImageToDocX(String dirPath, String imagePath, String outPath) {
        String toImagePath = dirPath + "/word/media/image1.jpeg";
        copyFile(imagePath, toImagePath);
        // обновляем размеры изображения в document.xml
        Point size = readBitmapSize(toImagePath);
        try {
            replaceTextInFile(dirPath + "/word/document_.xml", dirPath + "/word/document.xml", size);
        } catch (IOException e) {
            e.printStackTrace();
            // A failed rewrite stops before zipping, so no new output file is written.
            return;
        }
        List<String> excludedPath = new ArrayList<String>();
        excludedPath.add("word/document_.xml");
        Zip.zipFileAtPath(dirPath, excludedPath, outPath);
    }

    public static void replaceTextInFile(String oldFile, String newFile, Point size) throws IOException {
        InputStream is = new FileInputStream(oldFile);
        int fileSize = is.available();
        byte[] buffer = new byte[fileSize];
        is.read(buffer);
        is.close();
        String data = new String(buffer);
        Log.d("size", "width = " + size.x);
        Log.d("size", "height = " + size.y);
        // Pixels become dxa at 15 per pixel (9525 EMU / 635), and each side gets its own shrink
        // factor when it exceeds its limit; taking the smaller factor keeps the aspect ratio.
        // Example: 1000×500 px gives 15000×7500 dxa, a width factor of 9354/15000 = 0.6236 and a
        // height factor of 1.0, so the factor is 0.6236.
        long dxa_w = Math.round(Units.convert(Units.PX, Units.DXA, size.x));
        long dxa_h = Math.round(Units.convert(Units.PX, Units.DXA, size.y));
        double factor_width = 1.0;
        double factor_height = 1.0;
        if (dxa_w > 9354) {
            factor_width =  (9354 * 1.0) / dxa_w;
        }
        if (dxa_h > 14570) {
            factor_height = (14570 * 1.0) / dxa_h;
        }
        double factor = Math.min(factor_width, factor_height);
        long cx = Math.round(Units.convert(Units.PX, Units.EMU, size.x));
        long cy = Math.round(Units.convert(Units.PX, Units.EMU, size.y));
        // Each replace call changes every occurrence of the placeholder; for the 1000×500 px
        // example, cx becomes round(9525000×0.6236) = 5939790 and cy becomes round(4762500×0.6236)
        // = 2969895.
        data = data.replace("cx=\"952500\"", "cx=\""+ Math.round(cx*factor) + "\"");
        data = data.replace("cy=\"952500\"", "cy=\""+ Math.round(cy*factor) + "\"");
        OutputStream os = new FileOutputStream(newFile);
        os.write(data.getBytes());
        os.close();
    }

    public static Point readBitmapSize(String path) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // Decodes only the header, so no pixel memory is allocated even for large images.
        opt.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opt);
        return new Point(opt.outWidth, opt.outHeight);
    }

    public static void copyFile(String src, String dst) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(src);
            out = new FileOutputStream(dst);

            byte[] buffer = new byte[1024];
            int read;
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
            Log.e("tag", "Exception in copyFile() of " + src);
            Log.e("tag", "Exception in copyFile() " + e.toString());
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException ignored) {
            }
        }
    }

}
