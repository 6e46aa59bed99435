package unnamed

/**
 * Keeps the given context unchanged; toString only prints that context.
 */
class CoroutineScopeImpl(context: CoroutineContext) : CoroutineScope {
    override val coroutineContext = context

    override fun toString(): String {
        return "CoroutineScope(coroutineContext=$coroutineContext)"
    }
}
