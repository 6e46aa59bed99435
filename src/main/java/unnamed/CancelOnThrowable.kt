/*
 * Cancels the held Retrofit call on any Throwable, ignoring it.
 */
package unnamed

import retrofit2.Call

private class CancelOnThrowable(private val call: Call<*>) : Function1<Throwable, Unit> {
    override fun invoke(e: Throwable) {
        call.cancel()
    }
}
