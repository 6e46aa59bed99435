package unnamed

/**
 * Contravariant in T: a CancellableResumer<Any> can stand where a CancellableResumer<String> is expected.
 */
interface CancellableResumer<in T> {

    val isCancelled: Boolean

    val continuation: UntypedContinuation<T>

    fun cancelWith(cause: Throwable)

    fun resumeWith(fieldRef: FieldRef): Any?

    fun tryResumeWith(options: LinkedListNode.RequestOptions): Any?
}
