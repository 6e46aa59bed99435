package unnamed

import kotlin.coroutines.CoroutineContext

import kotlin.coroutines.EmptyCoroutineContext

/**
 * Declares a keyed context whose elements are looked up by key, and in which a single element is a
 * context holding only itself. ElementDefaults gives the single-element rules: fold applies the
 * operation once, get matches only the element's own key, minusKey of that key yields the empty
 * context, and plus merges through ContextCombiner.
 */
interface KeyedContext {
    operator fun <E : Element?> get(key: Key<E>): E?

    fun <R> fold(initial: R, operation: Function2<R, Element, R>): R

    fun plus(context: KeyedContext?): KeyedContext?

    fun minusKey(key: Key<*>?): KeyedContext?

    interface Key<E : Element?>

    interface Element : KeyedContext {
        override operator fun <E : Element?> get(key: Key<E>): E?

        val key: Key<*>?

        object ElementDefaults {
            fun <R> fold(element: Element, initial: R, operation: Function2<R, Element, R>): R {
                return operation.invoke(initial, element)
            }

            @Suppress("UNCHECKED_CAST")
            fun <E : Element?> get(element: Element, key: Key<E>): E? {
                // Keys are compared with equals, and a match casts the element to the key's type
                // without a check.
                return if (element.key == key) element as E? else null
            }

            fun minusKey(element: CoroutineContext.Element, key: CoroutineContext.Key<*>): CoroutineContext {
                return if (element.key == key) EmptyCoroutineContext else element
            }

            fun plus(element: CoroutineContext.Element, context: CoroutineContext): CoroutineContext {
                // Adding the empty context returns the element unchanged. Otherwise the other
                // context is folded onto this element with ContextCombiner.
                return if (context === EmptyCoroutineContext) element else context.fold(
                    element,
                    ContextCombiner
                )
            }
        }
    }
}
