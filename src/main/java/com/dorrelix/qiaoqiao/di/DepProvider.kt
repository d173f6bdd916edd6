/*
 * Builds the app's repositories and view models from a few shared pieces: one Retrofit
 * QQApiService on top of one OkHttp client, QQExecutors, and QQPreferences wrapping a named
 * SharedPreferences file per feature. The API service and the client are both lazy, and the client
 * is read inside the service's lazy block, so the first network use builds both. The stickers repo
 * is kept after its first creation, and the geolocation repo is lazy. The moments, nearby-people,
 * report, comments and topics repos are new objects on each call, but they share the same service.
 */
package com.dorrelix.qiaoqiao.di

import android.content.Context
import com.meituan.android.walle.WalleChannelReader
import com.dorrelix.qiaoqiao.MainApplication
import com.dorrelix.qiaoqiao.api.AuthTokenExpiredInterceptor
import com.dorrelix.qiaoqiao.api.QQApiRequestInterceptor
import com.dorrelix.qiaoqiao.api.QQApiService
import com.dorrelix.qiaoqiao.api.QQHeadersProvider
import com.dorrelix.qiaoqiao.base.pattern.retry.Retry
import com.dorrelix.qiaoqiao.base.threads.QQExecutors
import com.dorrelix.qiaoqiao.base.utils.ContextUtil
import com.dorrelix.qiaoqiao.persistence.preferences.QQPreferences
import com.dorrelix.qiaoqiao.repo.MomentReportIn
import com.dorrelix.qiaoqiao.repo.MomentsRepoIn
import com.dorrelix.qiaoqiao.repo.StickersRepoIn
import com.dorrelix.qiaoqiao.repo.TopicsRepoIn
import com.dorrelix.qiaoqiao.repo.impl.GeolocationRepoImpl
import com.dorrelix.qiaoqiao.repo.impl.GeolocationRepoIn
import com.dorrelix.qiaoqiao.repo.impl.MomentCommentsRepoImpl
import com.dorrelix.qiaoqiao.repo.impl.MomentReportImpl
import com.dorrelix.qiaoqiao.repo.impl.MomentsRepoImpl
import com.dorrelix.qiaoqiao.repo.impl.NearbyPeopleImpl
import com.dorrelix.qiaoqiao.repo.impl.RetryGeolocationRepoImpl
import com.dorrelix.qiaoqiao.repo.impl.StickersRepoImpl
import com.dorrelix.qiaoqiao.repo.impl.TopicsRepoImpl
import com.dorrelix.qiaoqiao.ui.momentdetails.MomentDetailViewModel
import com.dorrelix.qiaoqiao.ui.moments.nearby.NearbyMomentsViewModel
import com.dorrelix.qiaoqiao.ui.nearbypeople.NearbyPeopleViewModel
import com.dorrelix.qiaoqiao.ui.stickers.AllStickersViewModel
import com.dorrelix.qiaoqiao.ui.stickers.StickerRecsViewModel
import com.dorrelix.qiaoqiao.utils.AppUtil
import okhttp3.Cache
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object DepProvider {
    private const val PREF_NAME_STICKERS = "stickers_repo_prefs"

    /**
     * Holds the first StickersRepoImpl so that AllStickersViewModel and StickerRecsViewModel get
     * the same repo instance and whatever state it keeps.
     */
    private var cachedStickersRepoImpl: StickersRepoIn? = null

    fun newAllStickersViewModel(context: Context): AllStickersViewModel {
        return AllStickersViewModel(getStickersRepo(context))
    }

    fun newStickerRecsViewModel(context: Context): StickerRecsViewModel {
        return StickerRecsViewModel(getStickersRepo(context))
    }

    /**
     * Returns the cached repo when present; otherwise builds it over "stickers_repo_prefs" and
     * stores it, so later calls ignore their context argument.
     */
    private fun getStickersRepo(context: Context): StickersRepoIn {
        if (null != cachedStickersRepoImpl) {
            return cachedStickersRepoImpl!!
        }
        val pref = context.getSharedPreferences(PREF_NAME_STICKERS, Context.MODE_PRIVATE)
        val repoImpl = StickersRepoImpl(
            qqApiService,
            QQExecutors,
            QQPreferences(pref)
        )
        cachedStickersRepoImpl = repoImpl
        return repoImpl
    }

    ////////////////////////////////////////////////////////////
    private const val PREF_NAME_MOMENTS = "moments_prefs"

    /**
     * Each call makes a new MomentsRepoImpl, but all of them read the same "moments_prefs" file,
     * which getMomentsPreference also opens.
     */
    fun getMomentsRepo(context: Context): MomentsRepoIn {
        val pref = context.getSharedPreferences(PREF_NAME_MOMENTS, Context.MODE_PRIVATE)
        return MomentsRepoImpl(
            qqApiService,
            QQExecutors,
            QQPreferences(pref)
        )
    }

    fun getMomentReportRepo(): MomentReportIn {
        return MomentReportImpl(qqApiService)
    }

    fun getNearbyMomentsViewModel(context: Context): NearbyMomentsViewModel {
        return NearbyMomentsViewModel(getMomentsRepo(context))
    }

    ////////////////////////////////////////////////////////////
    const val FILE_PROVIDER_AUTHORITY = "com.dorrelix.qiaoqiao.fileprovider"

    ////////////////////////////////////////////////////////
    private val qqApiServiceLazy = lazy {
        // Kotlin's default lazy is synchronized, so this Retrofit service is created once even if
        // several threads ask for it first; it sends every call through the shared okHttpClient.
        Retrofit.Builder()
            .baseUrl(QQEnv.baseUrl())
            .addConverterFactory(GsonConverterFactory.create())
            .client(okHttpClient)
            .build()
            .create(QQApiService::class.java)
    }

    /**
     * Private accessor used by the builders in this object; qqApiService() below exposes the same
     * instance to Java as a static method.
     */
    private val qqApiService: QQApiService
        get() {
            return qqApiServiceLazy.value
        }

    @JvmStatic
    fun qqApiService(): QQApiService {
        return qqApiService
    }

    @JvmStatic
    val okHttpClient: OkHttpClient
        get() {
            return okHttpClientLazy.value
        }

    private val okHttpClientLazy = lazy {
        // OkHttp runs application interceptors in the order they are added: the token-expiry check
        // first, then the header interceptor, then logging.
        val builder = OkHttpClient.Builder()
            .addInterceptor(AuthTokenExpiredInterceptor())
            .addInterceptor(
                QQApiRequestInterceptor(
                    QQHeadersProvider(
                        // debug builds and builds without a packed channel use the default channel
                        if (AppUtil.isDebug()) "qiaoqiao" else WalleChannelReader.getChannel(MainApplication.instance) ?: "qiaoqiao",
                        "2.3.0"
                    )
                )
            )
        val interceptor = HttpLoggingInterceptor()
        // Release builds log nothing; every other build logs full request and response bodies.
        if (AppUtil.isRelease()) {
            interceptor.level = HttpLoggingInterceptor.Level.NONE
        } else {
            interceptor.level = HttpLoggingInterceptor.Level.BODY
        }
        // The logger is added last, so it sees requests after the header interceptor has changed
        // them. The response cache lives in the app cache directory and is capped at 20L * 1024 *
        // 1024 = 20,971,520 bytes.
        builder.addInterceptor(interceptor)
            .cache(Cache(ContextUtil.getCacheDir(), 20L * 1024 * 1024))
            .build()
    }

//////////////////////////////////////////////////////
    private const val PREF_NAME_NEARBY = "nearby_prefs"

    @JvmStatic
    fun getDefaultPreferences(context: Context): QQPreferences {
        // Gives the default preferences, which are kept apart from the per-feature files named in
        // this object.
        return QQPreferences.getDefPreference(context)
    }

    @JvmStatic
    fun getMomentsPreference(context: Context): QQPreferences {
        val pref = context.getSharedPreferences(PREF_NAME_MOMENTS, Context.MODE_PRIVATE)
        return QQPreferences(pref)
    }

    /**
     * Uses the application context rather than a caller's context, so the moments repo built here
     * reads the same "moments_prefs" file.
     */
    fun momentDetailsViewModel(): MomentDetailViewModel {
        return MomentDetailViewModel(
            MomentCommentsRepoImpl(qqApiService),
            getMomentsRepo(ContextUtil.getAppContext())
        )
    }

    ///////////////////////////////////////////////
    private val geolocationRepoLazy = lazy {
        // Geolocation lookups go through RetryGeolocationRepoImpl with a Retry(2, 2000) policy
        // around the plain GeolocationRepoImpl; this is built on the first read of
        // geolocationRepo.
        RetryGeolocationRepoImpl(
            Retry(2, 2000),
            GeolocationRepoImpl(
                ContextUtil.getAppContext()
            )
        )
    }

    /**
     * Builds a new NearbyPeopleImpl on every call, backed by the "nearby_prefs" file opened from
     * the application context.
     */
    fun getNearbyPeopleViewModel(): NearbyPeopleViewModel {
        val pref = ContextUtil.getAppContext().getSharedPreferences(PREF_NAME_NEARBY, Context.MODE_PRIVATE)
        return NearbyPeopleViewModel(
            NearbyPeopleImpl(
                qqApiService,
                QQExecutors,
                QQPreferences(pref)
            )
        )
    }

    ///////////////////////////////////////////////////
    val geolocationRepo: GeolocationRepoIn
        get() = geolocationRepoLazy.value

    /////////////////////////
    fun getTopicsRepo(): TopicsRepoIn {
        // Creates a new TopicsRepoImpl per call, still sharing the single API service.
        return TopicsRepoImpl(qqApiService())
    }

}
