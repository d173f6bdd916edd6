/*
 * Signs once, then walks the file. One request id, timestamp and signature are made up front and
 * sent with every chunk. Each chunk is read at its offset and posted as a multipart form, with its
 * offset and the total length in the query. The first non-200 answer or thrown exception ends the
 * walk.
 */
package unnamed;

import android.text.TextUtils;

import com.facebook.react.bridge.Promise;
import com.dorrelix.qiaoqiao.utils.SHA1Util;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends a file to file/chunk_upload in 3 MiB chunks under the content id that file/get_uri handed
 * out, signed as ApiClient signs its requests. Runs on the caller's thread (PublishTimelineActivity
 * starts it on its own) and settles the promise once: "success" after the last chunk, the HTTP
 * status of the first refused chunk, or "10000" for any exception.
 */
public final class MediaUploadTask implements Runnable {
    private static final int CHUNK_SIZE = 3 * 1024 * 1024;

    public final ApiClient apiClient;
    public final String filePath;
    public final String contentId;
    public final String contentType;
    public final String fileType;
    public final Promise promise;

    public MediaUploadTask(ApiClient apiClient, String filePath, String contentId, String contentType, String fileType, Promise promise) {
        this.apiClient = apiClient;
        this.filePath = filePath;
        this.contentId = contentId;
        this.contentType = contentType;
        this.fileType = fileType;
        this.promise = promise;
    }

    @Override
    public final void run() {
        try {
            String requestId = apiClient.generateRandomId();
            String timeStamp = String.valueOf(System.currentTimeMillis());
            String userId = UserSession.getUserId();
            List<String> kvList = new ArrayList<>();
            kvList.add("X-Auth-ReqId=" + requestId);
            kvList.add("X-Auth-TimeStamp=" + timeStamp);
            kvList.add("X-Auth-Token=" + UserSession.getAuthToken());
            kvList.add("X-Auth-UserId=" + userId);
            // Sorting fixes the order of the "key=value" pairs before they are joined with "&" and
            // hashed by SHA1Util.getSHA, so the string does not depend on the order they were
            // added in.
            Collections.sort(kvList);
            String signature = SHA1Util.getSHA(TextUtils.join("&", kvList));

            File file = new File(filePath);
            try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
                long length = raf.length();
                OkHttpClient client = new OkHttpClient.Builder().build();
                // Example: a 7 MiB file (7340032 bytes) goes as three chunks at offsets 0, 3145728
                // and 6291456, of 3 MiB, 3 MiB and 1 MiB. An empty file sends nothing and still
                // resolves "success".
                for (int offset = 0; offset < length; offset += CHUNK_SIZE) {
                    // The last chunk is cut to the bytes left. If the file shrinks meanwhile,
                    // readFully throws, which rejects with "10000".
                    byte[] chunk = new byte[(int) Math.min(length - offset, CHUNK_SIZE)];
                    raf.seek(offset);
                    raf.readFully(chunk);
                    String url = String.format(ApiClient.baseUrl + "file/chunk_upload?user_id=%s&content_id=%s&content_type=%s&content_length=%s&offset=%s&need_color=%s&file_type=%s",
                            userId, contentId, contentType, length, offset, 1, fileType);
                    MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                            .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("*/*"), chunk))
                            .build();
                    Request request = new Request.Builder()
                            .url(url)
                            .addHeader("X-Auth-UserId", userId)
                            .addHeader("X-Auth-TimeStamp", timeStamp)
                            .addHeader("X-Auth-ReqId", requestId)
                            .addHeader("X-Auth-Signature", signature)
                            .post(body)
                            .build();
                    // Closing each response releases it before the next chunk. A refusal rejects
                    // with the status code and returns, so later chunks are never sent and resolve
                    // is skipped.
                    try (Response response = client.newCall(request).execute()) {
                        if (response.code() != 200) {
                            promise.reject(String.valueOf(response.code()), response.message());
                            return;
                        }
                    }
                }
            }
            promise.resolve("success");
        } catch (Exception e) {
            // Covers a missing file, read failures and network failures alike, passing on the
            // exception's message.
            promise.reject("10000", e.getMessage());
        }
    }
}
