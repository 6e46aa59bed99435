/*
 * Marker class whose only behavior is a fixed toString text.
 */
package unnamed

class CompletedWithCancellation {

    override fun toString(): String = "CompletedWithCancellation[null]"
}
