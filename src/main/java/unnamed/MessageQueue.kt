/*
 * A ReceiveChannel of non-null elements under another name, adding no members.
 */
package unnamed

import kotlinx.coroutines.channels.ReceiveChannel

interface MessageQueue<out E : Any> : ReceiveChannel<E>
