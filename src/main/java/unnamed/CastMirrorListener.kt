package unnamed

import com.byted.cast.common.source.IMirrorListener
import com.byted.cast.common.source.ServiceInfo
import com.byted.cast.common.source.Statistics

/**
 * CastSourceState changes are posted as tasks to MainHandler instead of being applied inside these
 * callbacks.
 */
class CastMirrorListener: IMirrorListener {
    override fun onConnect(info: ServiceInfo?, code: Int) {
        super.onConnect(info, code)
    }

    override fun onDisconnect(info: ServiceInfo?, code: Int, extra: Int) {
        super.onDisconnect(info, code, extra)
    }

    override fun onError(info: ServiceInfo?, errCode: Int, errMsg: String?) {
        super.onError(info, errCode, errMsg)
        // The error report is sent at once. The state teardown in ErrorTask runs later, when the
        // main handler gets to it.
        CastSourceState.source?.castSource?.eventReporter?.reportError("ByteLink")
        ErrorTask(info, errCode, errMsg).let {
            MainHandler.handler.post(it)
        }
        CommonUtils.logInfo("CastSourceManager", "IMirrorListener onError: id:$info, errCode:$errCode, errMsg:$errMsg")
    }

    /**
     * This overload only forwards to the default and posts no ErrorTask.
     */
    override fun onError(id: Int, what: Int, errorCode: Int, errMsg: String?) {
        super.onError(id, what, errorCode, errMsg)
    }

    override fun onInfo(id: Int, what: Int, errorCode: Int, msg: String?) {
        CommonUtils.logInfo("CastSourceManager", "IMirrorListener onInfo: id:$id, what:$what, errorCode:$errorCode, msg:$msg")
    }

    override fun onInvite(ip: String?, port: Int): Boolean {
        CommonUtils.logInfo("CastSourceManager", "IMirrorListener onInvite: ip:$ip, port:$port")
        // Always returns false, whatever the invite.
        return false
    }

    override fun onMirrorModeChange(what: Int) {
        CommonUtils.logInfo("CastSourceManager", "IMirrorListener onMirrorModeChange: what:$what")
    }

    override fun onStart(id: Int) {
        id.let {
            // Start and stop are applied later through MainHandler. The log line below is written
            // before they run.
            StartTask(id).let {
                MainHandler.handler.post(it)
            }
        }
        CommonUtils.logInfo("CastSourceManager", "IMirrorListener onStart: id:$id")
    }

    override fun onStartMirrorAuthorization(): Boolean {
        CommonUtils.logInfo("CastSourceManager", "IMirrorListener onStartMirrorAuthorization")
        // Always returns false.
        return false
    }

    override fun onStatistics(stat: Statistics) {
        CommonUtils.logInfo("CastSourceManager", "IMirrorListener onStatistics: stat:$stat")
    }

    override fun onStop(id: Int) {
        id.let {
            StopTask(id).let {
                MainHandler.handler.post(it)
            }
        }
        CommonUtils.logInfo("CastSourceManager", "IMirrorListener onStop: id:$id")
    }

}
