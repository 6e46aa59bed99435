/*
 * A Supplier of a value that also reports a Class through getType.
 */
package unnamed

import java.util.function.Supplier

interface ClassSupplier : Supplier<Any?> {
    fun getType(): Class<*>
}
