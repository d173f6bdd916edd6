/*
 * Wraps a throwable in a new exception built by reflection, with arity choosing the constructor
 * shape: (message, cause), (cause), (message) or no arguments, the last two getting the cause
 * through initCause.
 */
package unnamed

import java.lang.reflect.Constructor

class ExceptionFactory(private val arity: Int, private val exceptionConstructor: Any) :
    (Throwable) -> Throwable? {

    override fun invoke(throwable: Throwable): Throwable? {
        if (arity !in 0..3) throw NullPointerException()
        val constructor = exceptionConstructor as Constructor<Throwable>
        return try {
            return when (arity) {
                0 -> constructor.newInstance(throwable.message, throwable)
                1 -> constructor.newInstance(throwable)
                2 -> constructor.newInstance(throwable.message).apply { initCause(throwable) }
                else -> constructor.newInstance().apply { initCause(throwable) }
            }
        } catch (t: Throwable) {
            // Any failure in building the exception or setting its cause, such as a constructor
            // signature that does not match the arity, gives null instead of propagating.
            null
        }
    }
}
