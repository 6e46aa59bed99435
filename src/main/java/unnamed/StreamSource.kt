package unnamed

/**
 * Marker type with no members.
 */
interface StreamSource
