package unnamed

/**
 * The TextHelper members the VPN engine and HttpsClientUtil call as `TextHelper.x` (TextHelper.kt holds
 * them as top-level functions and does not compile yet); the same bodies as there.
 */
object TextHelper {
    @JvmStatic
    fun startBuilder(content: String?): StringBuilder = StringBuilder().append(content)

    @JvmStatic
    fun joinToBuilder(first: String?, second: String?, third: String?): StringBuilder =
        StringBuilder().append(first).append(second).append(third)

    @JvmStatic
    fun appendAndLog(label: StringBuilder, content: String?, tag: String?) {
        label.append(content)
        CommonUtils.log(tag, label.toString())
    }

    @JvmStatic
    fun logJoined(prefix: String?, content: String?, tag: String?) = CommonUtils.log(tag, prefix + content)

    @JvmStatic
    fun logWithNumber(prefix: String?, number: Int, tag: String?) = CommonUtils.log(tag, prefix + number)

    @JvmStatic
    fun concatThree(prefix: String?, nextPrefix: String?, suffix: String?): String = prefix + nextPrefix + suffix
}
