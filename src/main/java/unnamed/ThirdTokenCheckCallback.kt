package unnamed

/** A failed token login: the loading shown by ThirdTokenObserver goes away (the error was shown). */
class ThirdTokenCheckCallback(private val observer: ThirdTokenObserver) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        observer.fragment.hideLoading()
    }
}
