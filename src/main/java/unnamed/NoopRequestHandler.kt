/*
 * Empty BiCallback; since it compiles, every BiCallback member has a default.
 */
package unnamed

class NoopRequestHandler : BiCallback
