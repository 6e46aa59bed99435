package unnamed

/**
 * A delegated property over two receivers that can also be assigned.
 */
interface PropertyWithSetter<in V, D, E> : DelegatedProperty2<D, E, V>, SettableProperty<V> {
    val setter: Setter<D, E, V>
    /**
     * Called as (D, E, V) to store V for that receiver pair.
     */
    interface Setter<in D, in E, in V> : PropertySetter<V>, Function3<D, E, V, Unit>
}
