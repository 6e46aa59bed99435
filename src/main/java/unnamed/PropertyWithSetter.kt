/*
 * A mutable property with two receivers, whose setter takes both receivers and the new value.
 */
package unnamed

import kotlin.reflect.KMutableProperty
import kotlin.reflect.KProperty2

interface PropertyWithSetter<V, D, E> : KProperty2<D, E, V>, KMutableProperty<V> {
    override val setter: Setter<D, E, V>
    interface Setter<in D, in E, V> : KMutableProperty.Setter<V>, Function3<D, E, V, Unit>
}
