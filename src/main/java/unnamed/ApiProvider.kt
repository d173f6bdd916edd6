/*
 * Builds the app's shared OkHttp client and Retrofit services lazily, then hands out the sticker
 * repository and the message repository that sit on top of them. Both Retrofit services read the
 * base URL from AppConfig2 at first use and reuse one client. Later base URL changes don't reach
 * services already created.
 */
package unnamed

import android.content.Context

import com.meituan.android.walle.WalleChannelReader
import com.dorrelix.qiaoqiao.MainApplication

import okhttp3.Cache
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

internal object ApiProvider {

  private val httpClientLazy = lazy {
    // If the channel can't be read, requests are tagged with the "official" channel.
    val channel = WalleChannelReader.getChannel(MainApplication.instance)?: "official"
    val headers = AppHeaders(channel,"3.3.1")
    // Interceptors run in the order added: error handling, then headers, then logging.
    OkHttpClient.Builder()
        .addInterceptor(ApiErrorInterceptor())
        .addInterceptor(HeaderInterceptor(headers)).addInterceptor(HttpLoggingInterceptor().apply {
      // Both literals are equal, so the level is always NONE and no request or response bodies are
      // logged.
      setLevel(if ("release" == "release") HttpLoggingInterceptor.Level.NONE else HttpLoggingInterceptor.Level.BODY)
    }).cache(Cache(AppUtils.getAppContext().let { it.externalCacheDir ?: it.cacheDir },20L*1024*1024)).build()
  }

  @JvmStatic
  fun getPreferences(context : Context) : SharedPreferencesWrapper {
    return SharedPreferencesWrapper.getInstance(context)
  }

  private val qqApiServiceLazy = lazy {
    Retrofit.Builder().baseUrl(AppConfig2.getBaseUrl()).addConverterFactory(GsonConverterFactory.create()).client(getOkHttpClient()).build().create(ApiService::class.java)
  }

  @JvmStatic
  fun getOkHttpClient() : OkHttpClient = httpClientLazy.value

  @JvmStatic
  fun getQqApiService() : ApiService {
    return qqApiServiceLazy.value
  }

  private val stickerApiServiceLazy = lazy {
    Retrofit.Builder().baseUrl(AppConfig2.getBaseUrl()).addConverterFactory(GsonConverterFactory.create()).client(getOkHttpClient()).build().create(StickerApi::class.java)
  }

  private var cachedStickerRepository: StickerRepository? = null
  fun getStickerRepository(context: Context) : StickerRepository {
    // The first repository built is kept, so the context passed in later calls is not used.
    return cachedStickerRepository ?: run {
      return StickerRepository2(stickerApiServiceLazy.value,ExecutorProvider,SharedPreferencesWrapper(context.getSharedPreferences("stickers_repo_prefs",Context.MODE_PRIVATE))).apply {
        cachedStickerRepository = this
      }
    }
  }

  fun getStickerUseCase(context: Context) : AllStickersViewModel {
    return AllStickersViewModel(getStickerRepository(context))
  }

  /**
   * NONE mode does no locking, so the first access is expected on a single thread.
   */
  val repositoryLazy = lazy(LazyThreadSafetyMode.NONE) {
    MessageRepository(FileUploader(qqApiServiceLazy.value),qqApiServiceLazy.value)
  }
}
