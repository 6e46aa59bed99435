package unnamed

/** Switches the API to the tenant's backup domain given at activation. */
class BackupDomainManager {
    fun switchToBackup() {
        val backup = DeviceUtils.getBackupDomain()
        if (backup.isNotEmpty()) {
            CommonUtils.logInfo("BackupDomainManager", "switch to backup domain")
            AppStore.getInstance().putString("activate_host", backup)
        }
    }

    companion object {
        @JvmField
        val shared = BackupDomainManager()
    }
}
