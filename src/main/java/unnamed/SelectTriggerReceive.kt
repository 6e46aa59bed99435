/*
 * Member-less class implementing ReceiveChannelTrigger, distinguished from the others only by
 * type.
 */
package unnamed

class SelectTriggerReceive : ReceiveChannelTrigger
