package com.dorrelix.qiaoqiao.di

import unnamed.AppConfig2

/**
 * The server environment of the older HTTP stack (DepProvider's Retrofit service, HttpUtil). Both
 * talk to the same "/pairs/" API as the newer stack, so the base URL is the one setting that
 * AppConfig2 keeps (the "base_url" preference, or its default).
 */
object QQEnv {
    @JvmStatic
    fun baseUrl(): String = AppConfig2.getBaseUrl()
}
