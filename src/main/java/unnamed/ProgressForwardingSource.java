/*
 * Wraps an okio Source and counts the bytes passing through it. After every read, it reports the
 * running total, responseBody.body's contentLength and whether the end was reached to
 * responseBody.progressListener.
 */
package unnamed;

import java.io.IOException;

import okio.Buffer;
import okio.ForwardingSource;
import okio.Source;

public class ProgressForwardingSource extends ForwardingSource {
    public final ProgressResponseBody2 responseBody;
    public long bytesRead = 0;

    public ProgressForwardingSource(ProgressResponseBody2 responseBody, Source source) {
        super(source);
        this.responseBody = responseBody;
    }

    @Override // okio.ForwardingSource, okio.Source
    public long read(Buffer sink, long byteCount) throws IOException {
        long read = super.read(sink, byteCount);
        long previous = this.bytesRead;
        // A read of -1 marks the end and adds nothing. E.g. reads of 8192 and 2000 followed by -1
        // report 8192, 10192, then 10192 with done set to true.
        long total = previous + (read != -1 ? read : 0);
        this.bytesRead = total;
        this.responseBody.progressListener.onProgress(total, this.responseBody.body.contentLength(), read == -1);
        return read;
    }
}
