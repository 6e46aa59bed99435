package unnamed

import kotlin.jvm.internal.Lambda

class SplitToSequenceLambda(private val thisSplitToSequence: CharSequence) : Lambda<String>(1),
    Function1<IntRange, String> {
    /**
     * Maps each Payload to its substring of the captured character sequence.
     */
    override fun invoke(it: IntRange): String {
        return thisSplitToSequence.substring(it)
    }
}
