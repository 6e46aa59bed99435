package unnamed

/** The end of one RxJava request; a view model given here holds the request until it is cleared. */
abstract class LoadCallback<T>(@JvmField val viewModel: BaseViewModel?) {
    abstract fun loadSuccess(result: T)
    abstract fun loadFail(throwable: Throwable)
}
