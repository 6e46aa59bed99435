package unnamed

import com.bytedance.topgo.network.BaseResponse
import com.bytedance.topgo.network.error.ActionError
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * Runs an RxJava request off the main thread and hands its data to the callback there: code 0 is
 * success, any other code fails with ActionError(code, message, action), and a transport or
 * HTTP error (retrofit2.HttpException) fails as it came.
 */
object RequestExecutor {
    @JvmStatic
    fun <T> execute(observable: Observable<BaseResponse<T>>, callback: LoadCallback<T?>) {
        observable.compose(SchedulerUtils.schedulers).subscribe(object : Observer<Any> {
            override fun onSubscribe(d: Disposable) {
                callback.viewModel?.addDisposable(d)
            }

            @Suppress("UNCHECKED_CAST")
            override fun onNext(value: Any) {
                val response = value as BaseResponse<T>
                if (response.code == 0) callback.loadSuccess(response.data)
                else callback.loadFail(ActionError(response.code, response.message, response.action))
            }

            override fun onError(e: Throwable) {
                callback.loadFail(e)
            }

            override fun onComplete() {}
        })
    }
}
