/*
 * Holds one shared Symbol instance, labelled NULL, created once with the object.
 */
package unnamed

object Sentinels {
    public val nullSentinel: Symbol = Symbol("NULL")
}
