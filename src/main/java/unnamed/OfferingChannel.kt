package unnamed

open class OfferingChannel<E> : ChannelBase<E>() {

    /**
     * Never reports a full buffer: when the direct offer fails, the element is queued for later
     * receivers.
     */
    override fun offerInternal(element: E): Any {
        var result: Any? = null
        while (true) {
            result = super.offerInternal(element)
            if (result === OFFER_SUCCESS) {
                return OFFER_SUCCESS
            }
            if (result !== OFFER_FAILED) {
                break
            }
            // Append the element to the queue unless a receiver is waiting at its end
            val head = queue
            val node = SendChannelBase.BufferedElement(element)
            var receiver: ReceiverNode? = null
            while (true) {
                val prev = head.prevNode()
                // A receiver waiting at the tail must be served first; if it is not a
                // ClosedChannelResult, the offer is tried again.
                if (prev is ReceiverNode) {
                    receiver = prev
                    break
                }
                // addNext fails if the tail moved meanwhile, so the tail is read again.
                if (prev.addNext(node, head)) {
                    break
                }
            }
            if (receiver == null) {
                return OFFER_SUCCESS
            }
            if (receiver is ClosedChannelResult<*>) {
                return receiver
            }
        }
        if (result !is ClosedChannelResult<*>) {
            throw IllegalStateException("Invalid offerInternal result $result")
        }
        return result
    }

    final override fun isBufferAlwaysEmpty(): Boolean {
        return true
    }

    final override fun isBufferAlwaysFull(): Boolean {
        return false
    }

    final override fun isBufferEmpty(): Boolean {
        return true
    }

    final override fun isBufferFull(): Boolean {
        return false
    }
}
