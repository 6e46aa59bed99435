package unnamed

/** The activated server's API for the RxJava callers. */
class Repository {
    @JvmField
    val api: ApiService = ServiceLocator.instance.create(ApiService::class.java)

    object Holder {
        @JvmField
        val instance = Repository()
    }
}
