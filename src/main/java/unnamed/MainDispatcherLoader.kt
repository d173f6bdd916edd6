/*
 * Picks the coroutine main dispatcher once, when the top-level field is initialized, from the
 * MainDispatcherFactory services visible to this class loader.
 */
package unnamed

import kotlinx.coroutines.internal.MainDispatcherFactory
import java.util.ServiceLoader

@JvmField
internal val mainDispatcher: MainCoroutineDispatcher = loadMainDispatcher()

private fun loadMainDispatcher(): MainCoroutineDispatcher {
    return try {
        val factories = ServiceLoader.load(
            MainDispatcherFactory::class.java,
            MainDispatcherFactory::class.java.classLoader
        ).iterator().asSequence().toList()
        // The factory with the highest loadPriority wins and receives the full list; with no
        // factories the result is a MissingMainDispatcher with no cause.
        factories.maxByOrNull { it.loadPriority }?.tryCreateDispatcher(factories)
            ?: MissingMainDispatcher(null)
    } catch (e: Throwable) {
        // Service loader can throw an exception as well
        MissingMainDispatcher(e)
    }
}

private fun MainDispatcherFactory.tryCreateDispatcher(factories: List<MainDispatcherFactory>) =
    try {
        createDispatcher(factories)
    } catch (cause: Throwable) {
        // A creation failure is kept, with the factory's hint, instead of escaping field
        // initialization.
        MissingMainDispatcher(cause, hintOnError())
    }

/**
 * Defaults to true when the property is absent; any value other than "true", ignoring case, turns
 * it off.
 */
private val FAST_SERVICE_LOADER_ENABLED = systemProp(FAST_SERVICE_LOADER_PROPERTY_NAME)?.toBoolean() ?: true

private const val FAST_SERVICE_LOADER_PROPERTY_NAME = "kotlinx.coroutines.fast.service.loader"
