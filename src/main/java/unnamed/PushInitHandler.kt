package unnamed

/** System push is set up once per process; instance keeps whether it was. */
object PushInitHandler {
    val instance = PushInitHandlerImpl()
}

class PushInitHandlerImpl {
    var initialized = false
}
