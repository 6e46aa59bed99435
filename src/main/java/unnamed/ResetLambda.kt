/*
 * Hides the loading indicator of the fragment held by the observer.
 */
package unnamed

class ResetLambda(@JvmField val observer: ThirdTokenObserver) : () -> Unit {

    override fun invoke() {
        observer.fragment.hideLoading()
    }
}
