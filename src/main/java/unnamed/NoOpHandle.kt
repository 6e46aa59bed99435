package unnamed

/**
 * release does nothing and version always reads 0.
 */
object NoOpHandle : Releasable {
    override val version: Int
        get() = 0

    override fun release() {
    }
}
