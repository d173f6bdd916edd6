// Stand-in for the maker's MMFile log-upload client (not served on Maven; it needs the maker's log server): uploads nothing.
package com.mm.mmfile;

import android.content.Intent;

public final class MMFileUploader {
    private static final MMFileUploader INSTANCE = new MMFileUploader();

    private MMFileUploader() {
    }

    public static MMFileUploader get() {
        return INSTANCE;
    }

    /** Upload request sent to the uploader's process: there is no log server to send to. */
    public void childProcessUploadFile(Intent intent) {
    }
}
