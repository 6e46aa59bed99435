/*
 * Adapts a lambda to a LiveData Observer and passes each new value straight through.
 */
package unnamed

import androidx.lifecycle.Observer

class LiveDataCallback(val callback: (Any?) -> Unit) : Observer<Any> {
    override fun onChanged(t: Any?) {
        callback.invoke(t)
    }
}
