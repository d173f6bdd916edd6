/*
 * Chooses the base directory for stored files from one process-wide switch: shared external
 * storage by default, otherwise an app-specific external directory obtained through AppContext.
 */
package com.talvetra.baseutil;

import android.os.Environment;

import com.mm.mmutil.app.AppContext;

import java.io.File;

public class StoragePathHelper {
    private static Boolean useSDCardExternalStorage = true;

    public static void setUseSDCardExternalStorage(boolean useSDCard) {
        useSDCardExternalStorage = useSDCard;
    }

    public static File getSafeExternalStorage() {
        if(useSDCardExternalStorage){
            return Environment.getExternalStorageDirectory();
        }else{
            return AppContext.getContext().getExternalFilesDir("MOMOCARD");
        }
    }

    public static File getStoragePath() {
          return  getSafeExternalStorage();
    }

    public static String getStoragePathString() {
        File dir = getSafeExternalStorage();
        // getExternalFilesDir can return null when storage is unavailable, and this passes that
        // null on.
        return dir == null ? null : dir.getAbsolutePath();
    }
}
