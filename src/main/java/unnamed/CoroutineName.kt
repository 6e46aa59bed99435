package unnamed

class CoroutineName protected constructor() : ContextElementBase(null) {
    override fun equals(other: Any?): Boolean {
        // Any two CoroutineName instances are equal, which matches the constant hashCode of 0.
        return this === other || (other is CoroutineName && null == null)
    }

    override fun hashCode(): Int {
        return 0
    }

    override fun toString(): String {
        return "CoroutineName(null)"
    }

    companion object Key : CoroutineContext2.Key<CoroutineName>
}
