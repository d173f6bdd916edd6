/*
 * Copies an exception by reflection and caches, for each exception class, a function that builds
 * the copy. Cache lookups run under the read lock, and new entries are stored under the write
 * lock. A class whose instance-field count differs from Throwable's is cached with a fallback that
 * returns null. Other classes get a public constructor chosen by its parameters, or the same kind
 * of fallback. A WrappedException is unwrapped instead of copied.
 */
package unnamed

import java.lang.reflect.Constructor
import java.lang.reflect.Modifier
import java.util.WeakHashMap
import java.util.concurrent.locks.ReentrantReadWriteLock

object ExceptionCopier {
    val cacheLock: ReentrantReadWriteLock = ReentrantReadWriteLock()
    val copierCache: WeakHashMap<Class<out Throwable>, Function1<Throwable, Throwable?>> =
        WeakHashMap()
    /**
     * This is the baseline that every class is compared against. If reflection fails it is -1, and
     * since class counts are never negative, every class then takes the fallback path.
     */
    val instanceFieldCount: Int = countInstanceFields(Throwable::class.java, -1)

    /**
     * Sums the non-static declared fields of the class and of each superclass. If reflection
     * throws, it returns the default.
     */
    fun countInstanceFields(cls: Class<*>, default: Int): Int {
        return try {
            var count = 0
            var i: Class<*>? = cls
            while (i != null) {
                var instanceFields = 0
                for (fields in i.declaredFields) {
                    if (!Modifier.isStatic(fields.modifiers)) {
                        instanceFields++
                    }
                }
                count += instanceFields
                i = i.superclass
            }
            count
        } catch (e2: Throwable) {
            default
        }
    }

    fun <E : Throwable> copyException(e: E): E? {
        if (e is WrappedException) {
            return try {
                e.getUnwrappedException() as E?
            } catch (e2: Throwable) {
                null
            }
        }
        val cls = e.javaClass
        val lock = cacheLock.readLock()
        lock.lock()
        val function = try {
            copierCache[cls]
        } finally {
            lock.unlock()
        }
        if (function != null) {
            // A cached fallback also lands here and returns null without any reflection.
            return function.invoke(e) as E?
        }
        // Exception classes that add their own fields cannot be copied safely
        if (instanceFieldCount != countInstanceFields(cls, 0)) {
            // A ReentrantReadWriteLock cannot upgrade a read hold to a write hold, so this thread
            // would block forever on the write lock. The read holds it still has are therefore
            // dropped first and taken back in the finally block.
            val holdCount = if (cacheLock.getWriteHoldCount() == 0) cacheLock.getReadHoldCount() else 0
            for (i in 0 until holdCount) {
                lock.unlock()
            }
            val lock2 = cacheLock.writeLock()
            lock2.lock()
            try {
                copierCache[cls] = CopyFallback.FIRST_COPIER
            } finally {
                for (i in 0 until holdCount) {
                    lock.lock()
                }
                lock2.unlock()
            }
            return null
        }
        val constructors = e.javaClass.constructors
        var exceptionFactory: ExceptionFactory? = null
        // Constructors with more parameters are tried first
        val constructors2: List<Constructor<*>> =
            constructors.sortedWith(object : Comparator<Constructor<*>> {
                override fun compare(c1: Constructor<*>, c2: Constructor<*>): Int {
                    return compareValues(c2.parameterTypes.size, c1.parameterTypes.size)
                }
            })
        for (constructor in constructors2) {
            val parameterTypes = constructor.parameterTypes
            // The first usable constructor in descending-arity order wins. For example, a class
            // with both (String) and (String, Throwable) constructors gets the two-parameter one.
            // Any other signature is skipped.
            exceptionFactory = when (parameterTypes.size) {
                0 -> ExceptionFactory(3, constructor)
                1 -> when (parameterTypes[0]) {
                    Throwable::class.java -> ExceptionFactory(1, constructor)
                    String::class.java -> ExceptionFactory(2, constructor)
                    else -> null
                }
                2 -> if (parameterTypes[0] == String::class.java && parameterTypes[1] == Throwable::class.java) ExceptionFactory(0, constructor) else null
                else -> null
            }
            if (exceptionFactory != null) {
                break
            }
        }
        val holdCount = if (cacheLock.getWriteHoldCount() == 0) cacheLock.getReadHoldCount() else 0
        for (i in 0 until holdCount) {
            lock.unlock()
        }
        val lock2 = cacheLock.writeLock()
        lock2.lock()
        try {
            // With no matching public constructor, SECOND_COPIER is cached, so later calls for
            // this class return null straight from the cache.
            copierCache[cls] = exceptionFactory ?: CopyFallback.SECOND_COPIER
        } finally {
            for (i in 0 until holdCount) {
                lock.lock()
            }
            lock2.unlock()
        }
        // Null when no constructor matched.
        return exceptionFactory?.invoke(e) as E?
    }
}
