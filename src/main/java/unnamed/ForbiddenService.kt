package unnamed

/** Set when the server answered with a logout: the service is barred for this session. */
object ForbiddenService {
    @JvmField
    var isDisabled = false
}
