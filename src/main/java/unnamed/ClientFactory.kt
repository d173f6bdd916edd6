/*
 * Builds tracking data sources layered over one shared Retrofit-backed TrackRepository. Each
 * source wraps that repository in a TrackerImpl with a TrackDeduplicator given a two-minute window
 * (120000 ms). The batched variants add a TrackBatcher and an outer TrackerImpl2 run on a
 * scheduled executor. configProvider must be assigned before any source or getScheduler is first
 * used, because both read it.
 */
package unnamed

import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import com.dorrelix.qiaoqiao.track.api.QQTrackApi
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object ClientFactory {
    @JvmStatic
    val defaultClient: TrackerDataSource by lazy {
        TrackerImpl(
            TrackDeduplicator(TimeUnit.MINUTES.toMillis(2L)),
            TrackDataTransformer.IdentityTrackDataTransformer.IDENTITY,
            innerClient
        )
    }

    @JvmStatic
    fun createClient(batchSize: Int, batchInterval: Long, extras: Map<String, Any>): TrackerDataSource {
        // The caller passes seconds; for example, batchInterval 30 becomes 30000 ms, used for both
        // the outer tick and the batcher.
        val batchIntervalMs = TimeUnit.SECONDS.toMillis(batchInterval)
        val scheduler = getScheduler()

        return TrackerImpl2(
            batchIntervalMs,
            scheduler,
            TrackerImpl(
                TrackDeduplicator(TimeUnit.MINUTES.toMillis(2L)),
                TrackBatcher(batchSize, batchIntervalMs, extras),
                innerClient
            )
        )
    }

    @JvmStatic
    val retryClient: TrackerDataSource by lazy {
        // The retry source ticks every 10000 ms and is given a batch size of 10 with no extras.
        val retryIntervalMs = TimeUnit.SECONDS.toMillis(10L)
        TrackerImpl2(
            retryIntervalMs,
            getScheduler(),
            TrackerImpl(
                TrackDeduplicator(TimeUnit.MINUTES.toMillis(2L)),
                TrackBatcher(10, retryIntervalMs, emptyMap()),
                innerClient
            )
        )
    }

    /**
     * Created once on first use, so later changes to configProvider never change its baseUrl or
     * OkHttpClient.
     */
    private val innerClient: TrackerDataSource by lazy {
        val config = configProvider()
        val retrofit = Retrofit.Builder()
            .baseUrl(config.baseUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .client(config.okHttpClient)
            .build()

        val trackApi: QQTrackApi = retrofit.create(QQTrackApi::class.java)

        TrackRepository(trackApi)
    }

    private val fallbackScheduler: ScheduledExecutorService by lazy {
        Executors.newSingleThreadScheduledExecutor()
    }

    /**
     * Re-reads configProvider on each call; a null scheduler falls back to one lazily created
     * single-thread executor shared by all callers.
     */
    fun getScheduler() = configProvider().scheduler ?: fallbackScheduler

    @Suppress("MemberVisibilityCanPrivate")
    lateinit var configProvider: () -> Config

    data class Config(val baseUrl: String, val okHttpClient: OkHttpClient, val scheduler: ScheduledExecutorService?)
}
