/*
 * Fixed-size ring segment of a lock-free FIFO queue whose head, tail, frozen and closed flags are
 * packed into one Long and changed by CAS. A producer reserves a slot by advancing tail before
 * writing the element, so a consumer can meet a slot that is reserved but still null. next()
 * freezes the segment and publishes a copy with double capacity. After that, tryAddLast reports 1
 * and removeFirstOrNull reports REMOVE_FROZEN. Head and tail are 30-bit counters that keep
 * counting past capacity and are reduced with mask to find a slot.
 */
package unnamed

import java.util.concurrent.atomic.AtomicLongFieldUpdater
import java.util.concurrent.atomic.AtomicReferenceArray
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

// State layout: bits 0-29 head index, bits 30-59 tail index, bit 60 frozen, bit 61 closed.
class LockFreeQueueSegment<E>(
    @JvmField val capacity: Int,
    @JvmField val singleConsumer: Boolean
) {
    /**
     * Because capacity is a power of two, index and mask gives the index modulo capacity; capacity
     * 8 gives mask 7, so index 13 lands in slot 5.
     */
    @JvmField
    val mask: Int = capacity - 1

    /**
     * Link to the larger copy, set at most once by a CAS from null in next() after this segment is
     * frozen.
     */
    @Volatile
    private var _next: Any? = null

    /**
     * Every change goes through stateUpdater CAS except the direct assignment that gives a fresh
     * copy its starting state.
     */
    @Volatile
    private var _state: Long = 0L

    /**
     * Holds elements: null for a slot that is reserved but unwritten or already cleared, and a
     * Placeholder in copies.
     */
    @JvmField
    var array: AtomicReferenceArray<Any?> = AtomicReferenceArray(capacity)

    /**
     * The mask must fit the 30-bit index fields, and capacity must be a power of two.
     */
    init {
        check(mask <= 1073741823)
        check((capacity and mask) == 0)
    }

    // Returns 0 when added, 1 when full or frozen, 2 when closed
    fun tryAddLast(element: E): Int {
        while (true) {
            val state = _state
            // A frozen or closed segment takes no more elements; when both bits are set, closed
            // wins.
            if ((state and 0x3000000000000000L) != 0L) {
                return if ((state and 0x2000000000000000L) != 0L) 2 else 1
            }
            val head = (state and 0x3fffffffL).toInt()
            val tail = ((state and 0xfffffffc0000000L) shr 30).toInt()
            // A segment is full at capacity minus 2 elements: with capacity 8 and head 0, tail 6
            // gives (6+2)&7 == 0, so the add returns 1.
            if (((tail + 2) and mask) == (head and mask)) {
                return 1
            }
            // With several consumers, a consumer advances head before clearing its slot, so the
            // slot at tail may still hold an old element.
            if (!singleConsumer && array.get(tail and mask) != null) {
                // A segment of 1024 or more slots that is at most half full spins until the clear
                // lands; any other segment returns 1.
                if (capacity >= 1024 && ((tail - head) and 0x3fffffff) <= (capacity shr 1)) {
                    continue
                }
                return 1
            }
            val newTail = (tail + 1) and 0x3fffffff
            // This CAS reserves slot tail, and the element is written only after it succeeds, so a
            // concurrent next() may copy that slot as a Placeholder.
            if (stateUpdater.compareAndSet(this, state, (state and 0xfffffffc0000000L.inv()) or (newTail.toLong() shl 30))) {
                array.set(tail and mask, element)
                // Carry the element over into the copies made while this segment was being frozen
                var segment = this
                while ((segment._state and 0x1000000000000000L) != 0L) {
                    val next = segment.next()
                    val slot = next.array.get(next.mask and tail)
                    // A slot that is not this index's Placeholder already holds its element, so
                    // the walk stops.
                    if (slot !is Placeholder || slot.index != tail) {
                        break
                    }
                    next.array.set(next.mask and tail, element)
                    segment = next
                }
                return 0
            }
        }
    }

    /**
     * Returns true once the closed bit is set, whether by this call or earlier, and false if the
     * segment is already frozen.
     */
    fun close(): Boolean {
        while (true) {
            val state = _state
            if ((state and 0x2000000000000000L) != 0L) {
                return true
            }
            if ((state and 0x1000000000000000L) != 0L) {
                return false
            }
            if (stateUpdater.compareAndSet(this, state, state or 0x2000000000000000L)) {
                return true
            }
        }
    }

    fun size(): Int {
        val state = _state
        // The subtraction wraps within 30 bits: head 0x3ffffffe and tail 1 give 3.
        return 0x3fffffff and (((state and 0xfffffffc0000000L) shr 30).toInt() - (state and 0x3fffffffL).toInt())
    }

    fun isEmpty(): Boolean {
        val state = _state
        return (state and 0x3fffffffL).toInt() == ((state and 0xfffffffc0000000L) shr 30).toInt()
    }

    /**
     * Freezes this segment, then returns its copy, building and publishing one if none exists.
     * Once the segment is frozen, no method here changes its state, so the head and tail read here
     * stay valid for the copy.
     */
    fun next(): LockFreeQueueSegment<E> {
        while (true) {
            var state = _state
            if ((state and 0x1000000000000000L) == 0L) {
                val frozenState = state or 0x1000000000000000L
                if (!stateUpdater.compareAndSet(this, state, frozenState)) {
                    continue
                }
                state = frozenState
            }
            while (true) {
                @Suppress("UNCHECKED_CAST")
                val next = _next as LockFreeQueueSegment<E>?
                if (next != null) {
                    return next
                }
                // Racing callers may each build a copy; only the one that wins the CAS is kept,
                // and the loop's next pass returns it.
                val copy = LockFreeQueueSegment<E>(capacity * 2, singleConsumer)
                var index = (state and 0x3fffffffL).toInt()
                val tail = ((state and 0xfffffffc0000000L) shr 30).toInt()
                while (true) {
                    val slot = index and mask
                    if (slot == (mask and tail)) {
                        break
                    }
                    // Counters are kept unchanged and remapped by the copy's mask; a reserved but
                    // unwritten slot becomes Placeholder(index) for tryAddLast to fill.
                    copy.array.set(copy.mask and index, array.get(slot) ?: Placeholder(index))
                    index++
                }
                // The copy starts with the same head, tail and closed bit, but unfrozen.
                copy._state = state and 0x1000000000000000L.inv()
                nextUpdater.compareAndSet(this, null, copy)
            }
        }
    }

    fun removeFirstOrNull(): Any? {
        var newHead = 0L
        var element: Any? = null
        while (true) {
            val state = _state
            // REMOVE_FROZEN keeps a frozen segment apart from an empty one, which returns null.
            if ((state and 0x1000000000000000L) != 0L) {
                return REMOVE_FROZEN
            }
            val head = (state and 0x3fffffffL).toInt()
            val headIndex = mask and head
            if ((((state and 0xfffffffc0000000L) shr 30).toInt() and mask) == headIndex) {
                return null
            }
            val slot = array.get(headIndex)
            // Null means a producer reserved the slot but has not written it yet; a single
            // consumer gives up with null, while several consumers spin.
            if (slot == null) {
                if (singleConsumer) {
                    return null
                }
                continue
            }
            // A Placeholder means the producer's element has not been carried into this copy yet.
            if (slot is Placeholder) {
                return null
            }
            newHead = ((head + 1) and 0x3fffffff).toLong()
            // Head moves before the slot is cleared, which is why tryAddLast can find a non-null
            // slot at tail.
            if (stateUpdater.compareAndSet(this, state, (state and 0x3fffffffL.inv()) or newHead)) {
                array.set(mask and head, null)
                return slot
            }
            // With one consumer, a failed CAS came from another state change such as a tail move,
            // a freeze or a close; the taken element is still returned, and head is advanced
            // below.
            if (singleConsumer) {
                element = slot
                break
            }
        }
        // A single consumer moves the head forward in every frozen copy as well
        var segment = this
        while (true) {
            val state = segment._state
            val head = (state and 0x3fffffffL).toInt()
            // Frozen segments are passed through next() until an unfrozen one takes the new head.
            if ((state and 0x1000000000000000L) != 0L) {
                segment = segment.next()
            } else {
                if (!stateUpdater.compareAndSet(segment, state, (state and 0x3fffffffL.inv()) or newHead)) {
                    continue
                }
                segment.array.set(segment.mask and head, null)
                return element
            }
        }
    }

    /**
     * Marks a copied slot whose element was reserved but unwritten; index is the absolute counter
     * that tryAddLast matches.
     */
    class Placeholder(@JvmField val index: Int)

    companion object {
        @JvmField
        val REMOVE_FROZEN = Symbol("REMOVE_FROZEN")

        /**
         * Field updaters allow CAS on _next and _state directly.
         */
        @JvmField
        val nextUpdater =
            AtomicReferenceFieldUpdater.newUpdater(LockFreeQueueSegment::class.java, Any::class.java, "_next")

        @JvmField
        val stateUpdater = AtomicLongFieldUpdater.newUpdater(LockFreeQueueSegment::class.java, "_state")
    }
}
