/*
 * Carries one push message ID; as a var, messageId stays mutable.
 */
package unnamed

data class RevokePushEvent(var messageId: String)
