package unnamed

/** Download progress of an upgrade, in percent. */
class UpgradeProgressEvent(val progress: Int)
