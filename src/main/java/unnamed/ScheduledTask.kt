/*
 * Runnable that carries a mutable time and task context. Its dispatcher is read from that context.
 */
package unnamed

import kotlin.jvm.JvmField

abstract class ScheduledTask(@JvmField var time: Long, @JvmField var taskContext: ya0) : Runnable {
  constructor() : this(0,wa0.a)
  val dispatcher: ab0
    get() = taskContext.f()
}
