/*
 * Sends the cv-api's two POST forms. Each method wraps an anonymous AbstractRequest whose
 * buildRequestBody fills the body, then hands it with the caller's callback to
 * RequestCall.execute. The body is built only when generateRequest asks for it, so params and
 * files are read at that moment, not when the method is called.
 */
package com.dorviria.xscan.net;

import com.dorviria.xscan.net.http.callback.AbstractCallback;
import com.dorviria.xscan.net.http.request.AbstractRequest;
import com.dorviria.xscan.net.http.request.RequestCall;

import java.io.File;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/** The cv-api's two kinds of POST: a form, or a multipart form with files (parts named "file"). */
public final class RequestUtils {
    /**
     * Every file part is sent with this generic binary type, whatever the file holds.
     */
    private static final MediaType FILE_TYPE = MediaType.parse("application/octet-stream");

    private RequestUtils() {
    }

    public static void postEncodeRequest(String url, final Map<String, Object> params, AbstractCallback callback) {
        new RequestCall(new AbstractRequest(url) {
            @Override
            protected RequestBody buildRequestBody() {
                FormBody.Builder form = new FormBody.Builder();
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    // A null value leaves its key out, so {a=1, b=null} sends only a=1. Other
                    // values become text through String.valueOf. A null map itself throws when the
                    // body is built.
                    if (entry.getValue() != null) {
                        form.add(entry.getKey(), String.valueOf(entry.getValue()));
                    }
                }
                return form.build();
            }
        }).execute(callback);
    }

    public static void postEncodeFile(String url, final List<File> files, final Map<String, Object> params, AbstractCallback callback) {
        new RequestCall(new AbstractRequest(url) {
            @Override
            protected RequestBody buildRequestBody() {
                MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    if (entry.getValue() != null) {
                        multipart.addFormDataPart(entry.getKey(), String.valueOf(entry.getValue()));
                    }
                }
                for (File file : files) {
                    // Each file becomes its own part, and all of them share the part name "file".
                    // The file's bytes are read when OkHttp writes the body, not here.
                    multipart.addFormDataPart("file", file.getName(), RequestBody.create(FILE_TYPE, file));
                }
                return multipart.build();
            }
        }).execute(callback);
    }
}
