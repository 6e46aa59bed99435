package unnamed

/** Turns the APM start-up (the config request) off for this process. */
object ApmFlags {
    var disabled = false
}
