package unnamed

/**
 * Marker for select clauses on the sending side.
 */
interface SendChannelTrigger
