package unnamed

/**
 * Adds no members, so every member of r61 must have a default body.
 */
class EmptyCallbackThree : r61
