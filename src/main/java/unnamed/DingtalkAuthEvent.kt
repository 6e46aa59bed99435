package unnamed

/** The answer of the DingTalk login: errCode 0 with the auth code and state, -2 when cancelled. */
class DingtalkAuthEvent(val errCode: Int, val code: String, val state: String)
