package unnamed

/** A downloaded upgrade is ready to install. */
class InstallApkEvent(val filePath: String)
