package unnamed

// Copier that never produces a copy
class CopyFallback(private val variant: Int) : Function1<Throwable, Throwable?> {
    override fun invoke(e: Throwable): Throwable? = null

    /**
     * The two instances keep apart extra-field classes and classes without a usable constructor.
     */
    companion object {
        @JvmField val FIRST_COPIER = CopyFallback(0)
        @JvmField val SECOND_COPIER = CopyFallback(1)
    }
}
