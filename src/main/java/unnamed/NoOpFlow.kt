package unnamed

/**
 * Adds no members and uses only what Flow itself supplies.
 */
class NoOpFlow : Flow<Any?>
