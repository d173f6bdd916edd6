package unnamed

import java.io.Closeable

/**
 * Combines the a70 base with Closeable, so subclasses work with use {}.
 */
internal abstract class CloseableResource : a70(), Closeable
