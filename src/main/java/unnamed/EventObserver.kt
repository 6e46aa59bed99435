package unnamed

import androidx.lifecycle.Observer

/** Hands each value that is set (not null) to the handler. */
class EventObserver<T>(private val handler: (T) -> Unit) : Observer<T?> {
    override fun onChanged(value: T?) {
        if (value != null) handler(value)
    }
}
