/*
 * Base dispatcher that runs queued tasks from a ring buffer and counts its users so it can shut
 * down when none remain. enqueue appends to the buffer, which is created lazily and doubled when
 * full, and processNextEvent removes and runs the head task. incrementUseCount and
 * decrementUseCount keep the usage count, and shutdown is called once that count falls to zero
 * after shutdownRequested was set.
 */
package unnamed

import kotlinx.coroutines.CoroutineDispatcher

abstract class EventLoopBase : CoroutineDispatcher() {
    companion object {
        const val DEFAULT_VALUE = 0
    }

    open val nextEventTime: Long
        get() {
            if (!processNextEvent()) return Long.MAX_VALUE
            return 0L
        }

    // takes the first queued task, if any, and runs it
    fun processNextEvent(): Boolean {
        val currentQueue = queue
        if (currentQueue != null) {
            val head = currentQueue.head
            var element: Any? = null
            if (head != currentQueue.tail) {
                val elements = currentQueue.elements
                element = elements[head]
                elements[head] = null
                // Wrapping by masking only works while the array length is a power of two; with 8
                // slots, head 7 advances to 0.
                currentQueue.head = (head + 1) and (elements.size - 1)
            }
            val task = element as QueuedTask<*>?
            if (task != null) {
                task.run()
                return true
            }
        }
        return false
    }

    open fun shutdown() {}

    /**
     * Unconfined users are counted in the upper 32 bits and others in the lower bits: one
     * unconfined and two other users give 2^32 + 2.
     */
    var useCount = DEFAULT_VALUE.toLong()
    var shutdownRequested: Boolean = false

    fun useCountDelta(unconfined: Boolean) =
        if (unconfined) (1L shl 32) else 1L

    fun incrementUseCount(unconfined: Boolean) {
        useCount += useCountDelta(unconfined)
        if (!unconfined) shutdownRequested = true
    }

    fun decrementUseCount(unconfined: Boolean) {
        useCount -= useCountDelta(unconfined)
        // Shutdown happens only when the count reaches zero or below and a non-unconfined user has
        // been registered at some point.
        if (useCount > DEFAULT_VALUE) return
        if (shutdownRequested) shutdown()
    }

    /**
     * True when at least one unconfined user is counted, since each of them adds 2^32.
     */
    val hasUnconfinedUsers
        get() = useCount >= useCountDelta(unconfined = true)

    var queue: ObjectQueue<QueuedTask<*>>? = null

    fun enqueue(task: QueuedTask<*>) {
        val currentQueue = queue ?: ObjectQueue<QueuedTask<*>>().also { queue = it }
        val elements = currentQueue.elements
        val tail = currentQueue.tail
        elements[tail] = task
        // Once tail catches up with head after advancing, every slot is in use.
        currentQueue.tail = (tail + 1) and (elements.size - 1)
        val head = currentQueue.head
        // ring buffer is full: double its size
        if (currentQueue.tail == head) {
            val size = elements.size
            val newElements = arrayOfNulls<Any>(size shl 1)
            elements.copyInto(newElements, startIndex = head)
            currentQueue.elements.copyInto(
                newElements,
                destinationOffset = currentQueue.elements.size - currentQueue.head,
                endIndex = currentQueue.head
            )
            currentQueue.elements = newElements
            currentQueue.head = 0
            currentQueue.tail = size
        }
    }
}
