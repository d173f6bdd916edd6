/*
 * Switches a thread's state to a coroutine context's ThreadContextElements and back.
 * updateThreadContext counts the elements, then returns a marker for none, the single element's
 * own old state for one, or a SlotBuffer of each element's old state. restoreThreadContext takes
 * that result and undoes the changes.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.CoroutineContext.Element

private val zeroMarker = Marker("ZERO")

/**
 * Folding from 0, the first element turns 0 into that element, the next makes it 2, then 3; so
 * three elements give 3 and one gives the element itself.
 */
private val countFold: (Any?, Element) -> Any? = { i: Any?, e: Element ->
    if (e is ThreadContextElement<*>) {
        val acc = (i as? Int) ?: 1
        if (acc == 0) e else acc + 1
    } else i
}

private val elementFind: (ThreadContextElement<*>?, Element) -> ThreadContextElement<*>? =
    { found: ThreadContextElement<*>?, e: Element ->
        found ?: (e as? ThreadContextElement<*>)
    }

private val updateFold: (SlotBuffer, Element) -> SlotBuffer = { state: SlotBuffer, e: Element ->
    if (e is ThreadContextElement<*>) {
        val old = e.updateThreadState(state.context)
        state.buffer[state.size] = old
        state.size++
    }
    state
}

/**
 * Reads slots in the same fold order in which updateFold wrote them, so each element gets back its
 * own old state.
 */
private val restoreFold: (SlotBuffer, Element) -> SlotBuffer = { state: SlotBuffer, e: Element ->
    if (e is ThreadContextElement<*>) {
        (e as ThreadContextElement<Any?>).restoreThreadState(state.context, state.buffer[state.size])
        state.size++
    }
    state
}

fun restoreThreadContext(context: CoroutineContext, oldState: Any?) {
    if (oldState === zeroMarker) return
    if (oldState is SlotBuffer) {
        oldState.size = 0
        context.fold(oldState, restoreFold)
    } else {
        (context.fold(null, elementFind) as ThreadContextElement<Any?>).restoreThreadState(context, oldState)
    }
}


/**
 * Updates context of current thread, if context elements require that.
 * Returns old context state.
 */
fun updateThreadContext(context: CoroutineContext, oldState: Any?): Any? {
    val state = oldState ?: context.fold(0, countFold)!!
    return when {
        state === 0 -> zeroMarker
        state is Int -> context.fold(SlotBuffer(context, state), updateFold)
        else -> (state as ThreadContextElement<Any?>).updateThreadState(context)
    }
}
