// Stand-in for the maker's MMFile log-upload client (not served on Maven): the uploader's process
// asks the app's UploadReceiver to send a log file; this client posts the file (multipart part
// "file") to the upload url the request names, off the caller's thread.
package com.mm.mmfile;

import android.content.Intent;
import android.text.TextUtils;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public final class MMFileUploader {
    /** Extras of an upload request: the log file and the log server's upload url. */
    public static final String EXTRA_FILE_PATH = "file_path";
    public static final String EXTRA_UPLOAD_URL = "upload_url";

    private static final MMFileUploader INSTANCE = new MMFileUploader();

    private final OkHttpClient client = new OkHttpClient();

    private MMFileUploader() {
    }

    public static MMFileUploader get() {
        return INSTANCE;
    }

    /** Upload request sent to the uploader's process; a request without a readable file or url is dropped. */
    public void childProcessUploadFile(Intent intent) {
        if (intent == null) {
            return;
        }
        final String path = intent.getStringExtra(EXTRA_FILE_PATH);
        final String url = intent.getStringExtra(EXTRA_UPLOAD_URL);
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(url) || !new File(path).isFile()) {
            return;
        }
        Thread upload = new Thread(new Runnable() {
            @Override
            public void run() {
                File file = new File(path);
                RequestBody body = new MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("file", file.getName(),
                                RequestBody.create(MediaType.parse("application/octet-stream"), file))
                        .build();
                try (Response ignored = client.newCall(new Request.Builder().url(url).post(body).build()).execute()) {
                    // the log server's answer is not read
                } catch (Exception e) {
                    // a failed upload is dropped; the uploader's process asks again later
                }
            }
        }, "mmfile-upload");
        upload.setDaemon(true);
        upload.start();
    }
}
