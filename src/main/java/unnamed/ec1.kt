package unnamed

/**
 * Contravariant in T: an ec1<Any> can stand where an ec1<String> is expected.
 */
interface ec1<in T> {

    val isCancelled: Boolean

    val continuation: nz0<T>

    fun cancelWith(cause: Throwable)

    fun resumeWith(fieldRef: FieldRef): Any?

    fun tryResumeWith(options: LinkedListNode.RequestOptions): Any?
}
