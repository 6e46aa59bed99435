/*
 * Adapts LoginAccountFirstFragment.hideLoading to the NullaryFunction interface.
 */
package unnamed

import com.bytedance.topgo.fragment.LoginAccountFirstFragment

class HideLoadingFunction(private val fragment: LoginAccountFirstFragment) : NullaryFunction<Unit> {

    override fun invoke() {
        fragment.hideLoading()
    }
}
