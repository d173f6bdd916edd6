package unnamed

// Other names the app's files use for the application's feature provider and its features.

typealias AppFeatures = AppFeatureProvider.AppFeatures

typealias ImagePreviewBuilder = AppFeatureProvider.AppFeatures

typealias ConfigModule = AppFeatureProvider
