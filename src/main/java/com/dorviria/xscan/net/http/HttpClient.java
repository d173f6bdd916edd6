package com.dorviria.xscan.net.http;

import okhttp3.OkHttpClient;

/** The scanner's one OkHttp client; each request derives its timeouts from it. */
public final class HttpClient {
    private static final HttpClient INSTANCE = new HttpClient();

    private final OkHttpClient mClient = new OkHttpClient();

    private HttpClient() {
    }

    public static HttpClient getInstance() {
        return INSTANCE;
    }

    public OkHttpClient getClient() {
        return mClient;
    }
}
