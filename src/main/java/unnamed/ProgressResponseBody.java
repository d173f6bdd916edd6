/*
 * Wraps an OkHttp response body so that reading it reports download progress to JavaScript.
 * source() wraps the original source in a ProgressSource. Each read adds to a running byte total
 * and asks the task's ProgressCallback whether to report. If so, it emits an RNFetchBlobProgress
 * event with the task id, bytes written, total length and, optionally, the buffered chunk. Length
 * and media type come straight from the original body.
 */
package unnamed;

import com.RNFetchBlob.RNFetchBlobReq;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.Okio;
import okio.Source;
import okio.Timeout;

public class ProgressResponseBody
  extends ResponseBody
{
  public boolean includeChunk = false;
  public String taskId;
  public ReactApplicationContext reactContext;
  public ResponseBody originalBody;
  
  public ProgressResponseBody(ReactApplicationContext reactContext, String taskId, ResponseBody body, boolean includeChunk)
  {
    this.reactContext = reactContext;
    this.taskId = taskId;
    this.originalBody = body;
    this.includeChunk = includeChunk;
  }
  
  @Override
  public long contentLength()
  {
    return this.originalBody.contentLength();
  }
  
  @Override
  public MediaType contentType()
  {
    return this.originalBody.contentType();
  }

  @Override
  public BufferedSource source()
  {
    // Each call creates a new ProgressSource whose bytesRead starts at 0.
    ProgressSource forwardingSource = new ProgressSource(this.originalBody.source());
    return Okio.buffer(forwardingSource);
  }


  public class ProgressSource implements Source {
    public BufferedSource source;
    public long bytesRead = 0L;
    public ProgressSource(BufferedSource source) {
      this.source = source;
    }
    
    @Override
    public long read(Buffer sink, long byteCount)
      throws IOException
    {
      long read = this.source.read(sink, byteCount);
      // End of stream returns -1, which is not added, so bytesRead counts only bytes actually
      // delivered.
      this.bytesRead += (read > 0L ? read : 0L);
      ProgressCallback callback = RNFetchBlobReq.d(taskId);
      long contentLength = ProgressResponseBody.this.contentLength();
      // A content length of 0 skips reporting and so avoids dividing by zero. Otherwise the
      // fraction read is passed on, for example 512 of 2048 bytes gives 0.25.
      if ((callback != null) &&(contentLength != 0L) && (callback.shouldReport((float) bytesRead / ProgressResponseBody.this.contentLength())))
      {
        WritableMap args = Arguments.createMap();
        args.putString("taskId", taskId);
        args.putString("written", String.valueOf(bytesRead));
        args.putString("total", String.valueOf(ProgressResponseBody.this.contentLength()));
        if (ProgressResponseBody.this.includeChunk) {
          // clone() copies the sink, so turning it into a string leaves the bytes for the
          // downstream reader. The chunk holds everything currently in the sink, decoded with the
          // platform default charset.
          args.putString("chunk", sink.clone().readString(Charset.defaultCharset()));
        } else {
          args.putString("chunk", "");
        }
        ProgressResponseBody.this.reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
          .emit("RNFetchBlobProgress", args);
      }
      return read;
    }
    
    @Override
    public Timeout timeout()
    {
      return null;
    }
    
    @Override
    public void close()
      throws IOException
    {}
  }
}
