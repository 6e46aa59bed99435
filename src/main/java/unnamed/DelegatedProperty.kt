package unnamed

/**
 * Besides the getter, the property value can be read by invoking it with no arguments.
 */
interface DelegatedProperty<out V> : KCallable<V>, NullaryFunction<V> {
    interface Getter<out V> : KCallable.Getter<V>, NullaryFunction<V>

    val getter: DelegatedProperty.Getter<V>

    /**
     * 委托字段使用的委托对象
     */
    val delegate: Any?
}
