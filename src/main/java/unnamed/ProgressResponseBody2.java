/*
 * Wraps an OkHttp response body so that reads pass through a ProgressForwardingSource, while
 * length and media type are delegated unchanged. source() builds the buffered wrapper on its first
 * call and returns the same instance after that, so every caller reads one shared stream.
 */
package unnamed;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.BufferedSource;
import okio.Okio;

public class ProgressResponseBody2 extends ResponseBody {
    public BufferedSource bufferedSource;
    public final ResponseBody body;
    public final ProgressListener progressListener;

    public interface ProgressListener {
        void onProgress(long bytesRead, long contentLength, boolean done);
    }

    public ProgressResponseBody2(ResponseBody responseBody, ProgressListener progressListener) {
        this.body = responseBody;
        this.progressListener = progressListener;
    }

    @Override
    public long contentLength() {
        // Can be -1 when the wrapped body's length is unknown, as OkHttp reports it.
        return this.body.contentLength();
    }

    @Override
    public MediaType contentType() {
        return this.body.contentType();
    }

    @Override
    public BufferedSource source() {
        if (this.bufferedSource == null) {
            this.bufferedSource = Okio.buffer(new ProgressForwardingSource(this, this.body.source()));
        }
        return this.bufferedSource;
    }
}
