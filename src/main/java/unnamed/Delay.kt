/*
 * Declares a hook that resumes a Unit continuation after timeMillis.
 */
package unnamed

interface Delay {
    fun scheduleResumeAfterDelay(timeMillis: Long, continuation: ValueContinuation<Unit>)
}
