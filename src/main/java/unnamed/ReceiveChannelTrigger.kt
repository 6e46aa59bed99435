package unnamed

/**
 * Marker for select clauses on the receiving side.
 */
interface ReceiveChannelTrigger
