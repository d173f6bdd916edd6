package unnamed

/**
 * Hands DialogObserver the app's features: the application is the AppFeatureProvider, and its
 * features' createDialog builds the dialog for a not-qualified code.
 */
class DialogProvider private constructor() {

    fun get(): AppFeatureProvider.AppFeatures =
        (AppUtils.getAppContext2() as AppFeatureProvider).getAppFeatures()

    companion object {
        @JvmField
        val instance = DialogProvider()
    }
}
