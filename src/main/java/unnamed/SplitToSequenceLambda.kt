package unnamed

import kotlin.jvm.internal.Lambda

class SplitToSequenceLambda(private val text: CharSequence) : Lambda<String>(1),
    Function1<IntRange, String> {
    /**
     * Maps each range to its substring of the captured character sequence.
     */
    override fun invoke(it: IntRange): String {
        return text.substring(it)
    }
}
