/*
 * Per-thread event loop lookup: getEventLoop returns the stored loop, or else creates a
 * ThreadEventLoop for the current thread and stores it.
 */
package unnamed

object EventLoopRegistry {
    val threadLocal = ThreadLocal<EventLoopBase?>()

    /**
     * 获取当前线程关联的事件循环，如果不存在则创建一个新的线程事件循环
     * @return EventLoopBase 当前线程的事件循环实例
     */
    fun getEventLoop(): EventLoopBase = threadLocal.get() ?: ThreadEventLoop(
        Thread.currentThread()
    ).also {
        threadLocal.set(it)
    }
}
