/*
 * Finds the first position at or after a start index where any of several delimiters occurs, and
 * returns that index with the length of the matched delimiter, or null. A single case-sensitive
 * delimiter goes straight to indexOf. In every other case each position is scanned, and the
 * delimiters are tried in list order at each one.
 */
package unnamed

import kotlin.jvm.internal.Lambda

class DelimiterSearchLambda(val delimitersList: List<String>, val ignoreCase: Boolean) : Lambda<Pair<Int, Int>?>(2), Function2<CharSequence, Int, Pair<Int, Int>?> {
    operator override fun invoke(text: CharSequence, startIndex: Int): Pair<Int, Int>? {
        var result: Pair<Int, String>? = null
        // With one case-sensitive delimiter, a single indexOf call replaces the scan, and the
        // result has the same shape.
        if (!ignoreCase && delimitersList.size == 1) {
            val delimiter: String = delimitersList.single()
            val index: Int = text.indexOf(delimiter, startIndex, false)
            result = if (index >= 0) index to delimiter else null
        } else {
            // A negative start is clamped to 0. The range ends at text.length inclusive, so an
            // empty delimiter can still match at the very end.
            val start: Int = if (startIndex < 0) 0 else startIndex
            val indices: IntProgression = IntRange(start, text.length)
            if (text is String) {
                val last: Int = indices.last
                val step: Int = indices.step
                // IntRange steps by 1, so this only checks that start <= text.length. A start past
                // the end gives null.
                if (if (step >= 0) start <= last else start >= last) {
                    var index: Int = start
                    while (true) {
                        // At each index the first listed delimiter that matches wins, not the
                        // longest. For "a==b" with ["=", "=="] from 0, the result is (1, 1).
                        val matchingDelimiter: String? = delimitersList.firstOrNull {
                            it.regionMatches(0, text, index, it.length, ignoreCase)
                        }
                        if (matchingDelimiter != null) {
                            result = index to matchingDelimiter
                            break
                        }
                        if (index == last) {
                            result = null
                            break
                        }
                        index += step
                    }
                } else {
                    result = null
                }
            } else {
                val last = indices.last
                val step = indices.step
                if (if (step >= 0) start <= last else start >= last) {
                    var index = start
                    while (true) {
                        val matchingDelimiter: String? = delimitersList.firstOrNull {
                            it.regionMatches(0, text, index, it.length, ignoreCase)
                        }
                        if (matchingDelimiter != null) {
                            result = (index to matchingDelimiter)
                            break
                        }
                        if (index == last) {
                            result = null
                            break
                        }
                        index += step
                    }
                } else {
                    result = null
                }
            }
        }
        // The index is returned with the delimiter's length, so finding ", " at 3 yields (3, 2).
        return result?.let { kotlin.Pair(it.first, it.second.length) }
    }
}
