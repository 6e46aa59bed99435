/*
 * Exposes an integer value together with an integer mask.
 */
package unnamed

public interface MaskedValue {

    public fun getMask(): Int

    public fun getValue(): Int
}
