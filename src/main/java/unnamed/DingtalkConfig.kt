package unnamed

/** The DingTalk app id of the tenant's DingTalk sign-in, taken from its third-party info. */
object DingtalkConfig {
    var appId: String? = null
}
