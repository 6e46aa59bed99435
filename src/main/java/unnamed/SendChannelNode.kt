/*
 * Declares tryResumeSend, whose untyped result may be null.
 */
package unnamed

interface SendChannelNode<E> {
    fun tryResumeSend(): Any?
}
