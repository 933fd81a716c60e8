/*
 * Writes the given files into one zip archive at zipPath, each as a top-level entry named after
 * the text following the last '/'. Folder structure is therefore not kept, and two files with the
 * same base name make ZipOutputStream throw on the second entry.
 */
package com.pelvano.util;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class FileZipper {
    private List<String> filePaths;
    private String zipPath;

    public FileZipper(List<String> filePath, String zipPath) {
        this.filePaths = filePath;
        this.zipPath = zipPath;
    }

    public void compress() throws Exception {
        try {
            FileOutputStream dest = new FileOutputStream(this.zipPath);
            ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(
                    dest));
            // One 2048-byte buffer is reused to copy every file.
            byte data[] = new byte[BUFFER_SIZE];
            try {

            for (int i = 0; i < this.filePaths.size(); i++) {
                String filePath = this.filePaths.get(i);
                Log.e("Compress", "Adding: " + filePath);
                FileInputStream fi = new FileInputStream(filePath);
                BufferedInputStream origin = new BufferedInputStream(fi,
                        BUFFER_SIZE);
                try {
                // A path without '/' has lastIndexOf -1 and keeps its full text as the entry name.
                String filename = filePath.substring(filePath.lastIndexOf("/") + 1);
                ZipEntry entry = new ZipEntry(filename);
                // putNextEntry closes the previous entry, so entries need no explicit close.
                out.putNextEntry(entry);
                int count;

                while ((count = origin.read(data, 0, BUFFER_SIZE)) != -1) {
                    out.write(data, 0, count);
                }
                } finally {
                    origin.close();
                }
            }

            } finally {
                // Closing out finishes the archive, so it runs even when a file fails; the
                // exception still reaches the caller.
                out.close();
            }
        } catch (Exception e) {
            throw e;
        }

    }

    private static final int BUFFER_SIZE = 2048;
}
