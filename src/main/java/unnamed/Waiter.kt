/*
 * A three-step resume contract for a waiter that receives values of type E.
 */
package unnamed

internal interface Waiter<in E> {
    fun prepareResume(): Any
    fun tryResume(value: E, otherOp: Any?): Any?
    fun completeResume(token: Any)
}
