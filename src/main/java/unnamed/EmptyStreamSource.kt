/*
 * An empty StreamSource implementation that adds no overrides or state.
 */
package unnamed

class EmptyStreamSource : StreamSource
