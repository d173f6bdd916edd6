/*
 * Runs asynchronous HTTP calls for an AbstractRequest. Timeouts are set fluently before execute.
 * execute then builds a client derived from the shared HttpClient, enqueues the request, and
 * routes cancel, rejection, failure or parsed success to the callback. The cancel methods act on
 * the dispatcher of the most recently built client.
 */
package com.dorviria.xscan.net.http.request;

import com.talvetra.resdownloader.dns.DNSUtil;
import com.dorviria.xscan.net.http.HttpClient;
import com.dorviria.xscan.net.http.callback.AbstractCallback;
import com.dorviria.xscan.net.http.callback.DefaultCallback;
import com.dorviria.xscan.net.http.utils.HttpUtils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 封装okhttp方法
 *
 */
public class RequestCall {
	/**
	 * Value in milliseconds, used for any timeout left at 0 or set negative.
	 */
	private static final long DEFAULT_TIME = 30 * 1000;
	private AbstractRequest absRequest;
	private long readTimeOut;
	private long writeTimeOut;
	private long connTimeOut;
	private OkHttpClient client;
	private Call mCall;

	public RequestCall(AbstractRequest absRequest) {
		this.absRequest = absRequest;
	}

	public RequestCall readTimeOut(long timeout) {
		this.readTimeOut = timeout;
		return this;
	}

	public RequestCall writeTimeOut(long timeout) {
		this.writeTimeOut = timeout;
		return this;
	}

	public RequestCall conTimeOut(long timeout) {
		this.connTimeOut = timeout;
		return this;
	}

	public void execute(final AbstractCallback callback) {
		if (absRequest == null) {
			return;
		}

		Request request = absRequest.generateRequest(callback);
		if (request == null) {
			return;
		}

		long realReadTimeout = readTimeOut <= 0 ? DEFAULT_TIME : readTimeOut;
		long realWrite = writeTimeOut <= 0 ? DEFAULT_TIME : writeTimeOut;
		long realConnTime = connTimeOut <= 0 ? DEFAULT_TIME : connTimeOut;
		// A new client is built per execute; newBuilder keeps the shared client's dispatcher and
		// connection pool, so only the timeouts, retry setting and DNS differ.
		client = HttpClient.getInstance().getClient().newBuilder().readTimeout(realReadTimeout, TimeUnit.MILLISECONDS).retryOnConnectionFailure(true).dns(DNSUtil.getDNS()).writeTimeout(realWrite, TimeUnit.MILLISECONDS).connectTimeout(realConnTime, TimeUnit.MILLISECONDS).build();
		mCall = client.newCall(request);
		// A null callback is replaced by DefaultCallback, so the later dispatch calls always
		// receive an instance.
		AbstractCallback finalCallback = callback == null ? new DefaultCallback() : callback;
		HttpUtils.dispatchPreTask(request, finalCallback);
		// OkHttp invokes these callbacks on its own worker thread, not on the thread that called
		// execute.
		mCall.enqueue(new Callback() {

			@Override
			public void onFailure(Call call, IOException e) {
				HttpUtils.diapatchFailured(call, finalCallback, e);
			}

			@Override
			public void onResponse(Call call, final Response response) throws IOException {
				// For a cancelled call, the response is closed and the cancel is reported without
				// parsing.
				if (call.isCanceled()) {
					response.close();
					HttpUtils.dispatchCanceled(finalCallback);
					return;
				}

				// A rejected response is closed and reported directly through onError with its
				// status code, not through HttpUtils.diapatchFailured.
				if (!finalCallback.isValidateReponse(response)) {
					response.close();
					finalCallback.onError(call, new IllegalStateException(" response code is :" + response.code()));
					return;
				}

				// The response is handed to onParseResponse and is not closed here.
				Object responseData = finalCallback.onParseResponse(response);
				HttpUtils.dispatchSucessed(responseData, finalCallback);
			}

		});
	}

	/**
	 * Does nothing before execute. Because the dispatcher is the shared client's, every queued and
	 * running call on it is cancelled, not only this one; the dispatcher lock is held while
	 * iterating.
	 */
	public void cancelAll() {
		if (client != null) {
			Dispatcher disPatcher = client.dispatcher();
			if (disPatcher != null) {
				synchronized (disPatcher) {
					for (Call call : disPatcher.queuedCalls()) {
						call.cancel();
					}
					for (Call call : disPatcher.runningCalls()) {
						call.cancel();
					}
				}
			}

		}
	}

	/**
	 * Cancels only the calls whose request tag equals the given tag; a null tag, or no client yet,
	 * does nothing.
	 */
	public void cancel(Object tag) {
		if (client != null && tag != null) {
			Dispatcher disPatcher = client.dispatcher();
			if (disPatcher != null) {
				synchronized (disPatcher) {
					for (Call call : disPatcher.queuedCalls()) {
						if (tag.equals(call.request().tag())) {
							call.cancel();
						}
					}

					for (Call call : disPatcher.runningCalls()) {
						if (tag.equals(call.request().tag())) {
							call.cancel();
						}
					}
				}
			}
		}
	}
}
