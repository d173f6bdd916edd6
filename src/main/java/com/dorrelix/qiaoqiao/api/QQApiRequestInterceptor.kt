/*
 * Adds the headers from a HeadersProvider to each outgoing request before passing it on. The
 * provider is asked on every call, so changing values are current.
 */
package com.dorrelix.qiaoqiao.api

import okhttp3.Interceptor
import okhttp3.Response

class QQApiRequestInterceptor(private val headerProvider: HeadersProvider) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val headers = headerProvider.headers();
        if (headers.isEmpty()) {
            return chain.proceed(chain.request())
        }
        val request = chain.request().newBuilder()
        for (header in headers) {
            // A null value is sent as an empty string.
            request.addHeader(header.key, (header.value) ?: "")
        }
        return chain.proceed(request.build())
    }

    interface HeadersProvider {
        fun headers(): Map<String, String?>
    }
}
