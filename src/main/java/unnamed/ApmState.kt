package unnamed

/** Whether the APM SDK was set up (once per process). */
object ApmInitState {
    var initialized = false
}

/** Whether availability events are collected and reported (EventCacheStore). */
object ApmAvailability {
    var enabled = false
}
