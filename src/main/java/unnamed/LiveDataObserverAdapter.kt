/*
 * Forwards every LiveData change to the wrapped function and discards its return value.
 */
package unnamed

import androidx.lifecycle.Observer

class LiveDataObserverAdapter(val callback: Function1<Any?, Any?>) : Observer<Any?> {

  override fun onChanged(t: Any?) {
    callback.invoke(t)
  }
}
