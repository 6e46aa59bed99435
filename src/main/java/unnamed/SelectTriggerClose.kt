/*
 * Member-less class implementing SendChannelTrigger, distinguished from the others only by type.
 */
package unnamed

class SelectTriggerClose : SendChannelTrigger
