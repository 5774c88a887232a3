/*
 * Packs a file or a folder tree into a zip archive, leaving out a given list of relative paths.
 * zipFileAtPath opens the output and either zips a single file under its bare name or hands the
 * folder to zipSubFolder. zipSubFolder recurses and renames the entries so that a template
 * folder's contents sit at the archive root. On any exception the partial archive is deleted and
 * false is returned.
 */
package com.tordelin.fileroutins;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class Zip {

    public static boolean zipFileAtPath(String sourcePath, List<String> excludePath, String dstPath)
    {
        final int BUFFER = 2048;
        File sourceFile = new File(sourcePath);
        BufferedInputStream origin = null;
        FileOutputStream dest = null;
        try {
            dest = new FileOutputStream(dstPath);
            ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(dest));
            if (sourceFile.isDirectory()) {
                // The length of the parent path is the cut point for entry names, so each name
                // starts with a slash followed by the source folder's own name.
                zipSubFolder(out, sourceFile, sourceFile.getParent().length(), excludePath);
            }
            else {
                // For a single file, the exclusion list is matched against the full source path
                // rather than a relative one.
                if (!excludePath.contains(sourcePath)) {
                    byte data[] = new byte[BUFFER];
                    String unmodifiedFilePath = sourcePath;
                    FileInputStream fi = new FileInputStream(unmodifiedFilePath);
                    origin = new BufferedInputStream(fi, BUFFER);
                    ZipEntry entry = new ZipEntry(getLastPathComponent(unmodifiedFilePath));
                    out.putNextEntry(entry);
                    int count;
                    while ((count = origin.read(data, 0, BUFFER)) != -1) {
                        out.write(data, 0, count);
                    }
                    origin.close();
                }
            }
            // Closing the zip stream writes the central directory and closes the underlying file.
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            // Releases the files and drops the truncated zip.
            try {
                if (origin != null) origin.close();
                if (dest != null) dest.close();
            } catch (IOException ignored) {
            }
            if (dest != null) new File(dstPath).delete();
            return false;
        }
        return true;
    }

    private static void zipSubFolder(ZipOutputStream out, File folder, int basePathLength, List<String> excludePath) throws IOException
    {
        final int BUFFER = 2048;
        File[] fileList = folder.listFiles();
        BufferedInputStream origin;
        for (File file : fileList) {
            if (file.isDirectory()) {
                // Recursion keeps the same basePathLength, so nested files get names relative to
                // the parent of the top source folder.
                zipSubFolder(out, file, basePathLength, excludePath);
            }
            else {
                byte data[] = new byte[BUFFER];
                String unmodifiedFilePath = file.getPath();
                // Example: with source /x/files/docx_template,
                // /x/files/docx_template/word/document_.xml becomes word/document_.xml, and
                // 0_rels/_.rels becomes _rels/.rels. The slash-wrapped folder name is removed only
                // when the source folder is named docx_template.
                String relativePath = unmodifiedFilePath.substring(basePathLength).replace("/docx_template/", "").replace("_.rels", ".rels").replace("0_rels", "_rels"); // правим наш путь, в конце убираем нулик от _rels
                if (!excludePath.contains(relativePath)) {
                    Log.i("ZIP SUBFOLDER", "Relative Path : " + relativePath);
                    FileInputStream fi = new FileInputStream(unmodifiedFilePath);
                    origin = new BufferedInputStream(fi, BUFFER);
                    ZipEntry entry = new ZipEntry(relativePath);
                    out.putNextEntry(entry);
                    int count;
                    while ((count = origin.read(data, 0, BUFFER)) != -1) {
                        out.write(data, 0, count);
                    }
                    origin.close();
                }
            }
        }
    }

    public static String getLastPathComponent(String filePath)
    {
        // Splits on slashes, so a/b/c.txt gives c.txt; split drops a trailing empty segment, so
        // a/b/ gives b.
        String[] segments = filePath.split("/");
        String lastPathComponent = segments[segments.length - 1];
        return lastPathComponent;
    }

}
