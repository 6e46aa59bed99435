package unnamed

/** Whether today's upgrade prompt for the offered version was already dismissed. */
object UpgradePromptState {
    var skippedToday = false
}
