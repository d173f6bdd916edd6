package unnamed

import java.io.Closeable

import kotlinx.coroutines.CoroutineDispatcher

/**
 * Combines the CoroutineDispatcher base with Closeable, so subclasses work with use {}.
 */
internal abstract class CloseableResource : CoroutineDispatcher(), Closeable
