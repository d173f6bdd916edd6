/*
 * Wraps another RequestBody to report upload progress. The content type and length pass through to
 * the delegate, while writeTo routes the bytes through a counting sink that calls the listener
 * after each chunk with the running byte count and the total.
 */
package com.dorviria.xscan.net.http.request;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

public class CountRequestBody extends RequestBody {
	private RequestBody delegate;
	protected Listener listener;
	private CountingSink countingSink;

	public CountRequestBody(RequestBody delegate, Listener listener) {
		this.delegate = delegate;
		this.listener = listener;
	}

	@Override
	public MediaType contentType() {
		return delegate.contentType();
	}

	@Override
	public long contentLength() {
		// Returns -1 for an unknown length when the delegate throws; the listener then receives -1
		// as the total.
		try {
			return delegate.contentLength();
		} catch (IOException e) {
			return -1;
		}
	}

	@Override
	public void writeTo(BufferedSink sink) throws IOException {
		// A new counting sink is made on each writeTo, so the count restarts at 0 if the body is
		// written again.
		countingSink = new CountingSink(sink);
		BufferedSink bufferedSink = Okio.buffer(countingSink);
		delegate.writeTo(bufferedSink);
		// The flush pushes bytes still buffered through the counting sink, so the final progress
		// callback happens before writeTo returns.
		bufferedSink.flush();
	}

	public interface Listener {
		public void onRequestProgress(long writeed, long totoal);
	}

	final class CountingSink extends ForwardingSink {
		private long bytesWritten = 0;

		CountingSink(Sink delegate) {
			super(delegate);
		}

		@Override
		public void write(Buffer source, long byteCount) throws IOException {
			super.write(source, byteCount);
			// Bytes are counted after the delegate write succeeds, and contentLength() is queried
			// for each chunk. A 16384-byte body written in two 8192-byte chunks reports
			// (8192,16384) and then (16384,16384).
			bytesWritten += byteCount;
			listener.onRequestProgress(bytesWritten, contentLength());

		}
	}
}
