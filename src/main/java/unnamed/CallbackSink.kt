package unnamed

/**
 * Combines both supertypes and declares no members of its own.
 */
interface CallbackSink<T> : DeclarationContainer, AnnotatedElement
