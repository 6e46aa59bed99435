/*
 * Holds a thread-local source that gives each thread its own lazily created Random.
 */
package unnamed

import java.util.Random

internal class RandomHolder : RandomGenerator() {
    @JvmField
    val random = PerThreadRandom()

    class PerThreadRandom : ThreadLocal<Random>() {
        override fun initialValue(): Random {
            return Random()
        }
    }
}
