package unnamed

/**
 * Declares no members; only the supertype is carried.
 */
class EmptyMarkerC : r61
