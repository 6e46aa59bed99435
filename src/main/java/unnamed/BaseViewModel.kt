/*
 * A base AndroidViewModel that runs network calls in viewModelScope, executing the suspend block
 * on Dispatchers.IO and delivering results to MutableLiveData back on the main dispatcher. A
 * response with code 0 counts as success; any other code becomes an ActionError, and thrown
 * exceptions are routed through handleNetworkError, which turns them into toasts or into values on
 * the logout and alertMsg streams. Two launch variants add a JSON cache keyed by an MD5 of the
 * cache key plus a salt: one shows the cached data before the network result, the other uses the
 * cache only when the request throws. Each launch variant sets isShowLoading to true before
 * starting when asked, and always sets it back to false in finally. Registered disposables are
 * released in onCleared.
 */
package unnamed

import android.app.Application
import android.text.TextUtils
import androidx.annotation.StringRes
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.bytedance.topgo.TopGoApplication
import com.bytedance.topgo.network.BaseResponse
import com.bytedance.topgo.network.error.ActionError
import com.nova.novalink.R
import java.lang.reflect.Type
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.security.cert.CertificateException
import java.util.concurrent.CancellationException
import javax.net.ssl.SSLHandshakeException
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import retrofit2.HttpException

open class BaseViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Holds the disposables registered through addDisposable until onCleared detaches and disposes
     * them.
     */
    private val disposables = DisposableContainer()
    private val TAG = "BaseViewModel"

    fun addDisposable(disposable: Disposable?) {
        // The !! makes a null argument throw NullPointerException instead of being ignored.
        disposables.add(disposable!!)
    }

    fun setUp() {

    }

    /**
     * 请求接口和处理异常
     *
     * @param block            回调
     * @param liveData         成功时接收数据
     * @param errorCallBack    失败回调 可不传
     * @param loading          显示加载框
     * @param isShowToast      错误是否弹窗
     * @param handleErr        是否处理错误
     */
    fun <T> launch(
        block: suspend CoroutineScope.() -> BaseResponse<T>,
        liveData: MutableLiveData<T>,
        callback: ((Throwable) -> Unit)? = null,
        showLoading: Boolean = false,
        showErrorToast: Boolean = false,
        showSuccessToast:Boolean = false,
        customMsg: String = "",
        printResp:Boolean = false,
        handleErr:Boolean = true
    ) {
        // The loading flag is set on the caller's thread before the coroutine starts, so it is
        // already true when launch returns.
        if (showLoading) {
            showLoading()
        }
        // viewModelScope runs on the main dispatcher, so the code after withContext returns to the
        // main thread and can assign liveData.value directly.
        viewModelScope.launch {
            try {
                //这里通过withContext(Dispatchers.IO)放到IO 线程里面执行
                val appResponse = withContext(Dispatchers.IO) {
                    block()
                }
                // printResp chooses between logging the whole response at debug level and a bare
                // info entry carrying only the tag.
                if (printResp) {
                    CommonUtils.logDebug(TAG,appResponse.toString())
                }else{
                    CommonUtils.logInfo(TAG)
                }
                //执行成功
                if (appResponse.code == 0) {
                    if (showSuccessToast) {
                        handleCommonMessage(appResponse)
                    }
                    // Success posts only data, so a null data value reaches observers as null.
                    liveData.value = appResponse.data
                } else {
                    //执行业务服务器错误
                    if(handleErr){
                        handleNetworkError(ActionError(appResponse.code, appResponse.message, appResponse.action),isShowError = showErrorToast)
                    }
                    // A new ActionError with the same code, message and action is built for the
                    // callback, separate from the one passed to handleNetworkError.
                    callback?.invoke(ActionError(appResponse.code, appResponse.message, appResponse.action))
                }
            } catch (e: Throwable) {
                // a cancelled request (the view model cleared) is no failure
                if (e is CancellationException) throw e
                //执行请求异常
                CommonUtils.logError(TAG,"launch request error",e)
                if (handleErr) {
                    handleNetworkError(e,customMsg,showErrorToast)
                }
                callback?.invoke(e)
            } finally {
                // Runs after success, server error and exception alike, so the loading flag is
                // always cleared.
                dismissLoading()
            }
        }
    }

    /**
     * Unlike launch there is no code check: whatever the block returns is stored, and only a
     * thrown exception counts as failure.
     */
    fun <T> launchT(
        block: suspend CoroutineScope.() -> T,
        data: MutableLiveData<T>?,
        errorCallBack: (() -> Unit)? = null,
        loading: Boolean = false,
        isShowToast: Boolean = false,
        customMsg: String = ""
    ) {
        if (loading) {
            showLoading()
        }
        viewModelScope.launch {
            try {
                val temp = withContext(Dispatchers.IO) {
                    block()
                }
                // A null data argument means the result is computed and then dropped.
                data?.value = temp
            } catch (e: Throwable) {
                if (e is CancellationException) throw e
                CommonUtils.logError(TAG,"launchT request error",e)
                //处理错误
                errorCallBack?.invoke()
                handleNetworkError(e,customMsg,isShowToast)
            } finally {
                dismissLoading()
            }
        }
    }

    fun <T> launchWithCache(
        block: suspend CoroutineScope.() -> BaseResponse<T>,
        liveData: MutableLiveData<T>,
        callback: (() -> Unit)? = null,
        showLoading: Boolean = false,
        showErrorToast: Boolean = false,
        showSuccessToast:Boolean = false,
        customMsg: String = "",
        cacheKey:String,
        typeToken:Type,
    ) {
        // Salting and hashing means the same cacheKey always maps to the same lowercase hex key,
        // so both cache variants share entries when given equal keys.
        val key = HashUtils.getStringMd5(cacheKey + TopGoApplication.cacheSalt).lowercase()
        if (showLoading) {
            showLoading()
        }
        viewModelScope.launch {
            try {
                // This inner try isolates cache reads: a failed or mis-typed read is only logged
                // and the network request still runs.
                try {
                    val temp = async(Dispatchers.IO){
                        JsonCacheHolder.getInstance().store?.get(key,typeToken) as BaseResponse<T>?
                    }.await()
                    // Only a cached response with code 0 is shown, so an observer can receive two
                    // values: the cached data first, then the fresh data.
                    if (temp != null && temp.code == 0) {
                        liveData.value = temp.data
                        CommonUtils.logInfo(TAG)
                    }
                } catch (e:Throwable) {
                    CommonUtils.logError(TAG,"launchWithCache cache error",e)
                }
                try {
                    //这里通过withContext(Dispatchers.IO)放到IO 线程里面执行
                    val appResponse = withContext(Dispatchers.IO) {
                        block()
                    }
                    //执行成功
                    if (appResponse.code == 0) {
                        // Only successful responses are cached, so a server error never overwrites
                        // the last good entry.
                        JsonCacheHolder.getInstance().store?.put(key,appResponse)
                    }
                    // Every response, successful or not, goes to the application's handleResponse
                    // before the code is examined.
                    TopGoApplication.getInstance().handleResponse(appResponse)
                    CommonUtils.logInfo(TAG)
                    if (appResponse.code == 0) {
                        if (showSuccessToast) {
                            handleCommonMessage(appResponse)
                        }
                        liveData.value = appResponse.data
                    } else {
                        //执行业务服务器错误
                        handleNetworkError(
                            ActionError(
                                appResponse.code,
                                appResponse.message,
                                appResponse.action
                            ), isShowError = showErrorToast
                        )
                        // The callback takes no arguments, so callers cannot tell a server error
                        // from a thrown exception.
                        callback?.invoke()
                    }
                } catch (e:Throwable) {
                    if (e is CancellationException) throw e
                    CommonUtils.logError(TAG,"launchWithCache request error $e",e)
                    handleNetworkError(e,customMsg,showErrorToast)
                    callback?.invoke()
                }
            } finally {
                dismissLoading()
            }
        }
    }

    /**
     * Network first, cache only as fallback: at most one value reaches liveData per call, either
     * the fresh data or the cached data.
     */
    fun <T, M : BaseResponse<T>> launchWithCacheShowOne(
        block: suspend CoroutineScope.() -> BaseResponse<T>,
        liveData: MutableLiveData<T>,
        errorCallBack: (() -> Unit)? = null,
        loading: Boolean = false,
        isShowToast: Boolean = false,
        handleMessage:Boolean = false,
        customMsg: String = "",
        cacheKey:String,
        type:Type,
    ) {
        val key = HashUtils.getStringMd5(cacheKey + TopGoApplication.cacheSalt).lowercase()
        if (loading) {
            showLoading()
        }
        viewModelScope.launch {
            try {
                try {
                    //这里通过withContext(Dispatchers.IO)放到IO 线程里面执行
                    val appResponse = withContext(Dispatchers.IO) {
                        block()
                    }
                    //执行成功
                    if (appResponse.code == 0) {
                        // The cache is written before handleResponse and before liveData is
                        // updated, so a later failing call can fall back to this response.
                        JsonCacheHolder.getInstance().store?.put(key,appResponse)
                    }
                    TopGoApplication.getInstance().handleResponse(appResponse)
                    CommonUtils.logInfo(TAG)
                    // A non-zero code does not fall back to the cache; only a thrown exception
                    // does.
                    if (appResponse.code == 0) {
                        if (handleMessage) {
                            handleCommonMessage(appResponse)
                        }
                        liveData.value = appResponse.data
                    } else {
                        //执行业务服务器错误
                        handleNetworkError(
                            ActionError(
                                appResponse.code,
                                appResponse.message,
                                appResponse.action
                            ), isShowError = isShowToast
                        )
                        errorCallBack?.invoke()
                    }
                } catch (e:Throwable) {
                    if (e is CancellationException) throw e
                    CommonUtils.logError(TAG,"launchWithCache request error $e",e)
                    // A valid cached response stands in for the failed request; without one the
                    // request error is handled (toast, errorCallBack) as elsewhere.
                    try {
                        // The cached value is read with the Type passed in as type, and the result
                        // is cast to BaseResponse<T>.
                        val temp = withContext(Dispatchers.IO){
                            JsonCacheHolder.getInstance().store?.get(key,type) as BaseResponse<T>?
                        }
                        // A cached entry counts only when it exists and its code is 0; otherwise
                        // the original request exception e is handled.
                        if (temp != null && temp.code == 0) {
                            liveData.value = temp.data
                            CommonUtils.logInfo(TAG)
                        } else {
                            handleNetworkError(e,customMsg,isShowToast)
                            errorCallBack?.invoke()
                        }
                    } catch (e2:Throwable) {
                        CommonUtils.logError(TAG,"launchWithCache cache error",e2)
                        // When the cache read itself throws, the message shown is based on that
                        // cache error e2, not on the request exception.
                        handleNetworkError(e2,customMsg,isShowToast)
                        errorCallBack?.invoke()
                    }
                }
            } finally {
                dismissLoading()
            }
        }
    }

    /**
     * Shows a server message for a successful response: "logout" and "alert" go to their result
     * streams, and any other action or an empty action becomes a toast.
     */
    fun handleCommonMessage(response: BaseResponse<*>?) {
        if (response == null) {
            return
        }
        if (!TextUtils.isEmpty(response.action)) {
            when (response.action) {
                "logout" -> {
                    // Set directly rather than posted, in contrast to alertMsg on the next branch.
                    logout.value = response.message
                }
                "alert" -> {
                    alertMsg.postValue(response.message)
                }
                else -> {
                    CommonUtils.showToast(response.message, 0)
                }
            }
        } else {
            CommonUtils.showToast(response.message, 0)
        }
    }

    /**
     * Lets callers pass only the exception and the show flag, with no custom message.
     */
    fun handleNetworkError(exception: Throwable?, showError: Boolean) {
        handleNetworkError(exception, null, showError)
    }

    // 统一处理请求错误：ActionError 按 action 分发，其它异常按类型提示
    @JvmOverloads
    fun handleNetworkError(
        exception: Throwable?,
        customMsg: String? = null,
        isShowError: Boolean = true
    ) {
        // Logged before the null check, so a null exception still leaves a log entry.
        CommonUtils.logError(TAG, "handleNetworkError ",exception)
        if (exception == null) {
            return
        }
        // An ActionError is always shown whatever isShowError says; only other exception types
        // respect that flag.
        if (exception is ActionError) {
            if (!TextUtils.isEmpty(exception.action)){
                when (exception.action) {
                    "logout" -> {
                        logout.value = (exception.errorMessage)
                    }
                    "alert" -> {
                        alertMsg.postValue(exception.errorMessage)
                    }
                    "toast" -> {
                        CommonUtils.showToast(exception.errorMessage, 0)
                    }
                    else -> {
                        CommonUtils.showToast(exception.errorMessage, 0)
                    }
                }
            } else {
                CommonUtils.showToast(exception.errorMessage, 0)
            }
        } else {
            if (isShowError) {
                when (exception) {
                    is HttpException -> { //httpCode错误
                        // The HTTP status is offset into a displayed error number: a 404 becomes
                        // 21020404, and a 500 becomes 21020500, formatted into network_err.
                        val errCode = exception.code() + 21020000
                        // A non-empty customMsg replaces the built-in text for HTTP, timeout, DNS
                        // and unknown errors, but not for SSL handshake errors.
                        if (TextUtils.isEmpty(customMsg)) {
                            CommonUtils.showToast(getResourceString(R.string.network_err, errCode.toString()), 0)
                        } else {
                            CommonUtils.showToast(customMsg, 0)
                        }
                    }
                    is SocketTimeoutException -> {
                        if (TextUtils.isEmpty(customMsg)) {
                            CommonUtils.showToast(getResourceString(R.string.http_error_timeout, 21021001), 0)
                        } else {
                            CommonUtils.showToast(customMsg, 0)
                        }
                    }
                    is SSLHandshakeException -> {
                        // Only a handshake caused by a CertificateException gets the certificate
                        // message with its fixed number; other handshake failures fall back to the
                        // generic load-failure text.
                        if (exception.cause is CertificateException) {
                            CommonUtils.showToast(getResourceString(R.string.http_error_cert, 21021202), 0)
                        } else {
                            CommonUtils.showToast(getResourceString(R.string.webview_load_fail), 0)
                        }
                    }
                    is UnknownHostException -> {
                        if (TextUtils.isEmpty(customMsg)) {
                            CommonUtils.showToast(getResourceString(R.string.http_error_dns, 21021003), 0)
                        } else {
                            CommonUtils.showToast(customMsg, 0)
                        }

                    }
                    else -> {
                        if (TextUtils.isEmpty(customMsg)) {
                            //未知错误
                            CommonUtils.showToast(getResourceString(R.string.webview_load_fail), 0)

                        } else {
                            CommonUtils.showToast(customMsg, 0)
                        }
                    }
                }
            }
        }
    }

    /**
     * alertMsg receives "alert" action messages and logout receives "logout" action messages from
     * both handlers.
     */
    val alertMsg = LiveResult<String>()
    val logout = LiveResult<String>()

    /**
     * There is no counter behind this flag: with two overlapping requests, the first to finish
     * sets it to false while the other is still running.
     */
    val isShowLoading = LiveResult<Boolean>()

    fun showLoading() {
        isShowLoading.value = true
    }
    fun getResourceString (@StringRes id : Int):String {
        return getApplication<Application>().resources.getString(id)
    }

    /**
     * formatArgs are spread into Resources.getString for format placeholders, such as the numeric
     * error codes above.
     */
    fun getResourceString (@StringRes id : Int, vararg formatArgs:Any):String {
        return getApplication<Application>().resources.getString(id,*formatArgs)
    }

    /**
     * Wraps a JSON string as a request body; the UTF-8 charset in the media type decides how the
     * string is encoded to bytes.
     */
    fun createJsonRequestBody(json:String): RequestBody {
        val body = RequestBody.create(
            "application/json; charset=utf-8".toMediaTypeOrNull(),json
        )
        return body
    }

    fun dismissLoading() {
        isShowLoading.value = false
    }

    override fun onCleared() {
        super.onCleared()
        // 清空已登记的请求，容器本身仍可继续使用
        val container = disposables
        // The first check skips locking when the container is already disposed; it is repeated
        // inside the lock because another thread may dispose it in between.
        if (!container.disposed) {
            val resources = synchronized(container) {
                if (container.disposed) {
                    // Because synchronized is inline, this return leaves onCleared itself, not
                    // just the lock block.
                    return
                }
                val current = container.resources
                // The resources are detached under the lock so that no other caller can take them
                // a second time.
                container.resources = null
                current
            }
            // The detached resources are disposed outside the lock, so the lock is not held while
            // disposal runs.
            container.dispose(resources)
        }
    }
}
