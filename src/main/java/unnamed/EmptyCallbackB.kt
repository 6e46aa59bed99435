package unnamed

/**
 * No body; it compiles only because r61 leaves nothing abstract.
 */
class EmptyCallbackB : r61
