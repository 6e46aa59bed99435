package unnamed

import io.reactivex.disposables.Disposable

/** The view model's requests in flight, disposed together when it is cleared. */
class DisposableContainer {
    @Volatile
    var disposed = false
    var resources: MutableList<Disposable>? = ArrayList()

    fun add(disposable: Disposable) {
        synchronized(this) {
            if (!disposed) {
                resources?.add(disposable)
                return
            }
        }
        disposable.dispose()
    }

    fun dispose(items: List<Disposable>?) {
        items?.forEach { it.dispose() }
    }
}
