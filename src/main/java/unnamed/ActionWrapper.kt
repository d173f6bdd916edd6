package unnamed

/** Runs an action as a task of a TaskScheduler (once its condition holds). */
class ActionWrapper(private val action: () -> Unit) : TaskScheduler.FaithfulTask() {
    override fun run() {
        action()
    }
}
