package unnamed

class FlagCoroutineElement : ContextElementBase(FlagCoroutineElement) {
    /**
     * The companion object serves as this element's key in the context.
     */
    companion object FlagKey : CoroutineContext2.Key<FlagCoroutineElement>

    @JvmField
    var active = false
}
