package unnamed

/**
 * Adds no members, so every member of q61 must have a default body.
 */
class EmptyCallbackFour : q61
