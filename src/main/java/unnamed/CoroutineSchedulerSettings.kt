/*
 * Reads the kotlinx.coroutines.scheduler system property once; unset, empty or "on" enables the
 * scheduler, "off" disables it, anything else throws.
 */
package unnamed

object CoroutineSchedulerSettings {
    @JvmField
    val useCoroutineScheduler = when (val value = getSystemProperty("kotlinx.coroutines.scheduler")) {
        null, "", "on" -> true
        "off" -> false
        else -> error("System property 'kotlinx.coroutines.scheduler' has unrecognized value '$value'")
    }
}
