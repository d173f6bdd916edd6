/*
 * Holds shared singletons that are built once when the object initializes: an ApiService, and a
 * CompositeDateRepository that joins local data from assets with remote calls through that
 * service. createComponent returns a new DatesViewModel on each call.
 */
package unnamed

/**
 * 简单的应用容器（非严格 DI）
 * 单例持有共享依赖，提供创建 ViewModel 的工厂入口。
 */
object AppContainer {

    /** 网络服务 */
    val apiService: ApiService = AppServices.network().apiService()

    /**
     * 仓库：组合本地 assets 数据源与远程接口。
     */
    val repository: CompositeDateRepository = CompositeDateRepository(
        localRepository = LocalDateRepository(AssetOpener),
        remoteRepository = DateRepositoryImpl(apiService)
    )

    /**
     * 创建注入好依赖的 ViewModel
     */
    fun createComponent(): DatesViewModel {
        val subject = RepoHolder2(repository)
        val dates = DateRepoHolder(repository)
        val date = DatesRepoHolder(repository)
        val user = UserRepoHolder(AppServices.relationDataSourceLazy.value as RelationDataSource)
        // A second RepoHolder2 over the same repository, separate from subject.
        val local = RepoHolder2(repository)
        return DatesViewModel(subject, dates, date, user, local)
    }
}
