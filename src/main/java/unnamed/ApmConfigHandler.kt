/*
 * Applies an APM configuration to process-wide state. It first marks APM as initialised once, if
 * enabled. Then, when the availability settings carry both interval and maxReport, it stores the
 * availability flag. If that flag is on, it configures EventCacheStore and starts its log writer
 * and periodic upload.
 */
package unnamed

import com.bytedance.topgo.activity.MainActivity
import com.bytedance.topgo.bean.ApmConfigBean

private fun MainActivity.performApmConfigInfo(apmConfigBean: ApmConfigBean?) {
    // A null bean, a null apmplus or a null enable all count as disabled.
    val isApmEnable = apmConfigBean?.apmplus?.enable ?: false

    if (isApmEnable && !ApmInitState.initialized) {
        CommonUtils.log("ApmInitHelper", "init apm")
        CommonUtils.log("ApmInitHandlerImpl")
        ApmInitState.initialized = true
    }

    if (apmConfigBean != null) {
        if (isApmEnable && !ApmInitState.initialized) {
            CommonUtils.log("ApmInitHelper", "init apm")
            CommonUtils.log("ApmInitHandlerImpl")
            ApmInitState.initialized = true
        }
        val availabilityBean = apmConfigBean.availability
        if (availabilityBean != null) {
            val interval = availabilityBean.interval?.toInt()
            val maxReport = availabilityBean.maxReport?.toInt()
            // If either interval or maxReport is missing, ApmAvailability stays unchanged even
            // when enable is true.
            if (interval != null && maxReport != null) {
                ApmAvailability.enabled = availabilityBean.enable
                if (ApmAvailability.enabled) {
                    CommonUtils.log("ApmEventCacheStore", "init")
                    // The interval and count threshold are stored before the writer task is queued
                    // and the periodic upload starts.
                    EventCacheStore.uploadIntervalSeconds = interval
                    EventCacheStore.uploadCountThreshold = maxReport
                    CommonUtils.log("ApmEventCacheStore", "startWriteService")
                    EventCacheStore.executor.execute(LogFileWriter)
                    EventCacheStore.startPeriodicUpload()
                }
            }
        }
    }
}

/** apmConfigInfo's observer: the activity applies the APM config. */
class ApmConfigHandler(private val activity: MainActivity) : (ApmConfigBean) -> Unit {
    override fun invoke(bean: ApmConfigBean) = activity.performApmConfigInfo(bean)
}
