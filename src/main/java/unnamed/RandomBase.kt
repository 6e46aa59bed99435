/*
 * Abstract int source; each subclass decides how nextRandomInt produces values.
 */
package unnamed

internal abstract class RandomBase {
    abstract fun nextRandomInt(): Int
}
