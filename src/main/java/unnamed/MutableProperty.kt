package unnamed

public interface MutableProperty : y11, MutablePropertyBase {

    /**
     * A setter of the property.
     */
    val setter: Setter<*, *>

    /**
     * A setter can be called as a function with the receiver and the new value.
     */
    public interface Setter<T, V> : KPropertySetter<V>, (T, V) -> Unit
}
