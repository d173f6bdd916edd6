/*
 * Extends Continuation with resuming by raw value, by dispatcher, or by an untyped result.
 */
package unnamed

import kotlin.coroutines.Continuation

interface ValueContinuation<in T> : Continuation<T> {
    fun tryResume(value: T, idempotent: Any?): Any?
    fun resumeOn(dispatcher: CoroutineDispatcher, value: T)
    fun resumeWithResult(result: Any)
}
