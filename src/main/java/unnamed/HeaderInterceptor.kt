/*
 * OkHttp interceptor that asks the provider for headers on every request and adds them before
 * passing the request on.
 */
package unnamed

import okhttp3.Interceptor
import okhttp3.Response

class HeaderInterceptor(@JvmField val headerProvider: HeaderProvider) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val dynamicHeaders = headerProvider.getHeaders()

        // With an empty map, the original request proceeds unchanged.
        return if (dynamicHeaders.isEmpty()) {
            chain.proceed(chain.request())
        } else {
            val builder = chain.request().newBuilder()
            dynamicHeaders.keys.forEach { key ->
                val value = dynamicHeaders[key].orEmpty()
                // addHeader appends, so a name already on the request ends up with two values
                // rather than being replaced.
                builder.addHeader(key, value)
            }
            return chain.proceed(builder.build())
        }
    }

    interface HeaderProvider {
        fun getHeaders(): Map<String, String>
    }
}
