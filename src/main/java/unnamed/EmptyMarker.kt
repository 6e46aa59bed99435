/*
 * Implements Marker without declaring any members or state of its own.
 */
package unnamed

class EmptyMarker : Marker
