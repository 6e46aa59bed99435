/*
 * Implements TypeMarker without declaring any members or state of its own.
 */
package unnamed

class EmptyTypeMarker : TypeMarker
