/*
 * LiveData observer that passes every emitted value unchanged to callback.
 */
package unnamed

import androidx.lifecycle.Observer

/**
 * 支持传参调用
 */
class FunctionObserver<T>(val callback: Function1<T, Unit>) : Observer<T> {
    override fun onChanged(t: T) {
        callback.invoke(t)
    }
}
