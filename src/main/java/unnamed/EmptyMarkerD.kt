package unnamed

/**
 * Declares no members; only the supertype is carried.
 */
class EmptyMarkerD : q61
