/*
 * Base waiter whose prepareResume returns ChannelSentinels.offerSuccess; subclasses must implement
 * onClosed.
 */
package unnamed

abstract class AbstractSender<E> : BaseTask(), Waiter<E>{

    override fun prepareResume(): Any = ChannelSentinels.offerSuccess

    abstract fun onClosed(closed: ClosedToken<*>)

}
