package unnamed

/**
 * A property whose value can also be changed through its [setter].
 */
public interface SettableProperty : x11, w11 {

    /**
     * Star-projected, so callers must know the value type before calling it.
     */
    public val setter: Setter<*>

    /**
     * Setter of the property, called with the new value.
     */
    public interface Setter<V> : s11<V>, (V) -> Unit

}
