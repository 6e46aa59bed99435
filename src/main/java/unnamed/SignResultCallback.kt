/*
 * When signing completes, opens the main activity from the owning fragment's activity, doing
 * nothing if it is detached.
 */
package unnamed

class SignResultCallback<T>(val owner: LoginSignCallback<*>) : ValueCallback<T> {
    override fun onCallback(event: T) {
        val activity = owner.fragment.activity
        if (activity != null) {
            openMainActivity(activity, true)
        }
    }

}
