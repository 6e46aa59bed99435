/*
 * Forwards every LiveData value, null included, unchanged to the wrapped function.
 */
package unnamed

import androidx.lifecycle.Observer

internal class NullableCallbackObserver(@JvmField val callback: (result: Any?) -> Unit) : Observer<Any?> {

    override fun onChanged(data: Any?) {
        callback.invoke(data)
    }

}
