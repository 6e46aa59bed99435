package unnamed

import com.bytedance.topgo.activity.MainActivity
import com.bytedance.topgo.bean.UploadLogResultBean

/** The result of a log upload the server asked for: code 0 is success, any other is logged with its message. */
class UploadLogResultHandler(private val activity: MainActivity) : (UploadLogResultBean) -> Unit {
    override fun invoke(result: UploadLogResultBean) {
        if (result.code == 0) {
            CommonUtils.logInfo(activity.TAG, "log upload done, task ${result.taskId}")
        } else {
            CommonUtils.logError(activity.TAG, "log upload failed, task ${result.taskId}: ${result.msg}", null)
        }
    }
}
