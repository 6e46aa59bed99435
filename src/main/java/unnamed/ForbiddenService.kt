package unnamed

/** Set once the server has ended the session (a view model's logout). */
object ForbiddenService {
    @JvmField var isDisabled = false
}
