package unnamed

/**
 * Declares no body and relies only on Flow's own members.
 */
class InertFlow : Flow<Any?>
