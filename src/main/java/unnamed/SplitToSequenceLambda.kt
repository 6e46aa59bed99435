package unnamed

import kotlin.jvm.internal.Lambda

class SplitToSequenceLambda(private val thisSplitToSequence: CharSequence) : Lambda<String>(1),
    Function1<Payload, String> {
    /**
     * Maps each Payload to its substring of the captured character sequence.
     */
    override fun invoke(it: Payload): String {
        return StringUtils.substring(thisSplitToSequence, it)
    }
}
