package com.bytedance.topgo.service

/** The same reading right after joining the employee Wi-Fi, until [reportDeadline]. */
class ReportInternalIpQuickService : ReportInternalIpService() {
    companion object {
        @JvmStatic var reportDeadline = 0L
    }
}
