package unnamed

import kotlin.reflect.KMutableProperty
import kotlin.reflect.KProperty1

public interface MutableProperty<T, V> : KProperty1<T, V>, KMutableProperty<V> {

    /**
     * A setter of the property.
     */
    override val setter: Setter<T, V>

    /**
     * A setter can be called as a function with the receiver and the new value.
     */
    public interface Setter<T, V> : KMutableProperty.Setter<V>, (T, V) -> Unit
}
