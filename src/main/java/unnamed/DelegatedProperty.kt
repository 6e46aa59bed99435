/*
 * Property description that is also callable with no arguments and exposes its delegate object.
 */
package unnamed

import kotlin.reflect.KProperty

interface DelegatedProperty<out V> : KProperty<V>, NullaryFunction<V> {
    interface Getter<out V> : KProperty.Getter<V>, NullaryFunction<V>

    override val getter: DelegatedProperty.Getter<V>

    /**
     * 委托字段使用的委托对象
     */
    val delegate: Any?
}
