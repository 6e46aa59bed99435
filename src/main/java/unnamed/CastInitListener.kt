/*
 * Logs the cast SDK init result under the CastSourceManager tag; on failure only the code and
 * message are logged, not the exception.
 */
package unnamed

import com.byted.cast.common.config.IInitListener

/**
 * 投屏的初始化回调, 记录初始化结果
 */
class CastInitListener : IInitListener {

    override fun onSuccess() {
        CommonUtils.logInfo("CastSourceManager", "onInitCallback onSuccess")
    }

    override fun onFail(errCode: Int, errMsg: String, e: Exception) {
        CommonUtils.logError("CastSourceManager", "onInitCallback onFail errCode=$errCode errMsg=$errMsg ", null)
    }
}
