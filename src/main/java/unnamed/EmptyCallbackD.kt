package unnamed

/**
 * No body; it compiles only because q61 leaves nothing abstract.
 */
class EmptyCallbackD : q61
