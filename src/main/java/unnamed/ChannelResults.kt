/*
 * Defines five Symbol markers, exposed to Java as static fields, that name offer, poll, enqueue
 * and close-handler outcomes.
 */
package unnamed

@JvmField
internal val OFFER_SUCCESS: Any = Symbol("OFFER_SUCCESS")

@JvmField
internal val OFFER_FAILED: Any = Symbol("OFFER_FAILED")

@JvmField
internal val POLL_FAILED: Any = Symbol("POLL_FAILED")

@JvmField
internal val ENQUEUE_FAILED: Any = Symbol("ENQUEUE_FAILED")

@JvmField
internal val ON_CLOSE_HANDLER_INVOKED: Any = Symbol("ON_CLOSE_HANDLER_INVOKED")
