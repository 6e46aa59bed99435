package unnamed

import kotlin.reflect.KMutableProperty
import kotlin.reflect.KProperty0

/**
 * A property whose value can also be changed through its [setter].
 */
public interface SettableProperty<V> : KProperty0<V>, KMutableProperty<V> {

    /**
     * Typed by the value type, so it takes only values of the property.
     */
    public override val setter: Setter<V>

    /**
     * Setter of the property, called with the new value.
     */
    public interface Setter<V> : KMutableProperty.Setter<V>, (V) -> Unit

}
