package unnamed

/** The company's server: its main host, and its backup domain when activation enabled one. */
object TopGoHost {
    @JvmStatic
    fun getMainHost(): String = DeviceUtils.baseUrl()

    @JvmStatic
    fun getBackupHost(): String {
        val backup = DeviceUtils.getBackupDomain().trimEnd('/')
        if (backup.isEmpty() || !AppStore.getInstance().getBoolean("activate_enable_backup_domain", false)) return ""
        return if (backup.contains("://")) backup else "https://$backup"
    }

    /** Whether requests go to the backup domain (the "using_backup_host" flag of the store). */
    @JvmStatic
    fun isUsingBackupHost(): Boolean = AppStore.getInstance().getBoolean("using_backup_host", false)

    @JvmStatic
    fun getExpectBaseUrl(): String = if (isUsingBackupHost()) getBackupHost() else getMainHost()
}
