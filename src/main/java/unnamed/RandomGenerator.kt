package unnamed

/**
 * A wrapper of [java.util.Random].
 */
internal abstract class RandomGenerator : RandomBase() {
    /**
     * Every subclass must be a ThreadLocalRandomGenerator, or this cast throws.
     */
    override fun nextRandomInt(): Int = (this as ThreadLocalRandomGenerator).implStorage.get().nextInt()
}
