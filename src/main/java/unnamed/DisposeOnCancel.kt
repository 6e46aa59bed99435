/*
 * Cancel handler that disposes the wrapped handle; invoke ignores its cause and disposes in every
 * case.
 */
package unnamed

import kotlinx.coroutines.DisposableHandle

class DisposeOnCancel(
    val handle: DisposableHandle
) : CancelHandler() {
    override fun onCancel(cause: Throwable?) { handle.dispose() }

    override fun invoke(cause: Throwable?) {
        onCancel(null)
    }
    override fun toString(): String = "DisposeOnCancel[$handle]"
}
