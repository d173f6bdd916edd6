/*
 * A completion handler that cancels the held call on any invocation, ignoring the cause.
 */
package unnamed

class CancelOnInvoke internal constructor(
    private val job: ApiCall
) : (Throwable?) -> Unit {

    override fun invoke(it: Throwable?) {
        job.cancel()
    }
}
