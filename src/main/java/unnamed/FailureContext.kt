package unnamed

/**
 * Context element that carries an exception.
 */
class FailureContext(
    @JvmField
    val exception: Throwable
) : pz0.a {
    /**
     * The shared companion object is the key returned by every instance.
     */
    companion object Key : pz0.b<FailureContext>

    override val key: pz0.b<*>
        get() = Key
}
