/*
 * Extends KCallable with flags for the suspend, external, infix, inline and operator modifiers.
 */
package unnamed

import kotlin.reflect.KCallable

interface FunctionInfo<out R> : KCallable<R>, Function<R> {
    override val isSuspend: Boolean
    val isExternal: Boolean
    val isInfix: Boolean
    val isInline: Boolean
    val isOperator: Boolean
}
