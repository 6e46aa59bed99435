/*
 * Adapts a plain Kotlin function into a LiveData Observer, passing each value straight through.
 */
package unnamed

import androidx.lifecycle.Observer

class CallbackObserver<T>(val callback: (T) -> Unit) : Observer<T> {
    override fun onChanged(t: T) {
        callback.invoke(t)
    }
}
