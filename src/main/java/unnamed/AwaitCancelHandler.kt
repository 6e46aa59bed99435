/*
 * Retrofit completion handler that cancels the wrapped call whenever invoked, ignoring the
 * throwable.
 */
package unnamed

import retrofit2.Call

class AwaitCancelHandler(val call: Call<*>) : (Throwable?) -> Unit {
    override fun invoke(e: Throwable?) {
        call.cancel()
    }
}
