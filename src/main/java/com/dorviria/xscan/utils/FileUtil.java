/*
 * File helpers for the scanner: folders named after MDir constants under the app's cache folder,
 * recursive delete, and whole-file byte reads and writes. getDir throws unless MAppContext.init
 * has run first. Streams are closed through Utils.closeStream in finally blocks.
 */
package com.dorviria.xscan.utils;

import android.content.Context;

import com.dorviria.xscan.app.MAppContext;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class FileUtil {
    private FileUtil() {
    }

    /** The folder (created if missing) under the app's cache folder; needs MAppContext. */
    public static File getDir(MDir dir) {
        Context context = MAppContext.getContext();
        if (context == null) {
            throw new IllegalStateException("call MAppContext.init(Context) when app start");
        }
        // The folder name is the enum constant's name, so MDir.mn_images maps to
        // cacheDir/mn_images.
        File file = new File(context.getCacheDir(), dir.name());
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    public static File getFile(MDir dir, String name) {
        return new File(getDir(dir), name);
    }

    public static File newFile(String path) {
        return new File(path);
    }

    /** Deletes a file or a folder with everything in it. */
    public static boolean deleteDir(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        // listFiles returns null for a plain file, so a file skips the loop. Children go first
        // because a folder must be empty before delete succeeds. Only the top entry's delete
        // decides the result.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child);
            }
        }
        return file.delete();
    }

    public static byte[] readBytes(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            // The loop stops at end of stream (-1), and the whole file is held in memory.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            Utils.closeStream(in);
        }
    }

    /** Writes the bytes over the file; false when it could not be written. */
    public static boolean writeBytes(byte[] bytes, File file) {
        FileOutputStream out = null;
        try {
            // FileOutputStream truncates an existing file. A null array throws
            // NullPointerException out of this method rather than returning false.
            out = new FileOutputStream(file);
            out.write(bytes);
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            Utils.closeStream(out);
        }
    }
}
