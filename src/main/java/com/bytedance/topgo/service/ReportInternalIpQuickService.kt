package com.bytedance.topgo.service

/** The same report right after joining the employee Wi-Fi, read again until [reportDeadline] while there is no address yet. */
class ReportInternalIpQuickService : ReportInternalIpService() {
    override val retryUntil: Long get() = reportDeadline

    companion object {
        @JvmStatic var reportDeadline = 0L
    }
}
