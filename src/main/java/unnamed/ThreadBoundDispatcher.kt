package unnamed

abstract class ThreadBoundDispatcher : EventLoopBase() {
    /**
     * 返回当前事件循环绑定的线程
     * @return 返回与当前实例关联的线程对象
     */
    abstract fun getThread(): Thread

    /**
     * 将任务交给后台执行器调度
     * @param timeMillis 调度时间
     * @param task 需要调度的任务对象
     */
    fun scheduleTask(timeMillis: Long, task: TaskEventLoop.Task) {
        val enabled = DebugFlag.enabled
        // Hands the task to BackgroundExecutor, not to the thread from getThread.
        BackgroundExecutor.schedule(timeMillis, task)
    }
}
