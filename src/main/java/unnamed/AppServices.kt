package unnamed

/**
 * The shared services AppContainer builds the dates screen from: the app's Retrofit API service
 * (ApiProvider's) and the user relation data source over it.
 */
object AppServices {

    class Network(private val service: ApiService) {
        fun apiService(): ApiService = service
    }

    fun network(): Network = Network(ApiProvider.getQqApiService())

    /** Built on first use; the qualification check (profile/check) goes through it. */
    val relationDataSourceLazy: Lazy<RelationDataSource> = lazy {
        UserRelationRepository(ApiProvider.getQqApiService())
    }
}
