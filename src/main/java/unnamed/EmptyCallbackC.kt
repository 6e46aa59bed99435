package unnamed

/**
 * No body; it compiles only because q61 leaves nothing abstract.
 */
class EmptyCallbackC : q61
