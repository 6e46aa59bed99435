/*
 * Adapts a function to a LiveData Observer by passing every changed value to it, null included.
 */
package unnamed

import androidx.lifecycle.Observer

class LambdaObserver(private val callback: (Any?) -> Unit)  : Observer<Any?> {
    override fun onChanged(value: Any?) {
        callback(value)
    }
}
