/*
 * Builds the track repository on the first get. The stored provider supplies the base URL and the
 * OkHttp client, Retrofit with a Gson converter creates QQTrackApi, and TrackerRepoImpl wraps it.
 * The lazy delegate caches the result. If initialization throws, for example because the provider
 * is unset, the next get tries again.
 */
package com.dorrelix.qiaoqiao.track

import com.dorrelix.qiaoqiao.track.api.QQTrackApi
import com.dorrelix.qiaoqiao.track.impl.TrackEventAggregator
import com.dorrelix.qiaoqiao.track.impl.TrackerRepoImpl
import com.dorrelix.qiaoqiao.track.vo.TrackEvent

import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Entry point for tracking; [init] must be called before [get].
 */
object QQTracker {

    data class Config(val baseUrl: String, val okHttpClient: OkHttpClient)

    private lateinit var configProvider: () -> Config

    private val trackService: TrackFacade by lazy {
        TrackEventAggregator()
    }

    private val trackRepoIn by lazy {
        // The provider is invoked only on the first successful get, so later config changes are
        // not seen.
        val config = configProvider()
        val retrofit = Retrofit.Builder().baseUrl(config.baseUrl).addConverterFactory(GsonConverterFactory.create())
                .client(config.okHttpClient).build()
        val qqTrackApi = retrofit.create(QQTrackApi::class.java)
        TrackerRepoImpl(qqTrackApi)
    }

    fun init(configProvider: () -> Config) {
        this.configProvider = configProvider
    }

    @JvmStatic
    fun get(): TrackRepoIn {
        return trackRepoIn
    }

    @JvmStatic
    fun newEvent(trackEvent: TrackEvent) {
    }
}
