package unnamed

/**
 * Declares StreamSource conformance only; adds no members of its own.
 */
class ReservedStubA : StreamSource
