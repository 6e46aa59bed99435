/*
 * Holds two distinct named Symbol markers, NO_DECISION and RETRY_ATOMIC, as static fields.
 */
package unnamed

public object SelectSymbols {

    @JvmField
    public val NO_DECISION: Any = Symbol("NO_DECISION")

    @JvmField
    public val RETRY_ATOMIC: Any = Symbol("RETRY_ATOMIC")
}
