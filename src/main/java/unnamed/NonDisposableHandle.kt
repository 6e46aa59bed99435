/*
 * Handle whose dispose does nothing and whose childCancelled always returns false.
 */
package unnamed

import kotlinx.coroutines.DisposableHandle

object NonDisposableHandle : DisposableHandle, ChildCancelHandler {

    override fun dispose() {
    }

    override fun childCancelled(cause: Throwable): Boolean {
        return false
    }

    override fun toString(): String {
        return "NonDisposableHandle"
    }
}
