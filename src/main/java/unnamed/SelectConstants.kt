/*
 * Distinct named Symbol markers for select states, plus one shared SequenceCounter.
 */
package unnamed

internal object SelectConstants {
    val NOT_SELECTED: Any = Symbol("NOT_SELECTED")

    val ALREADY_SELECTED: Any = Symbol("ALREADY_SELECTED")

    val UNDECIDED: Any = Symbol("UNDECIDED")

    val RESUMED: Any = Symbol("RESUMED")

    val selectSequence = SequenceCounter()
}
