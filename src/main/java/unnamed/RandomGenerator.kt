package unnamed

/**
 * A wrapper of [java.util.Random].
 */
internal abstract class RandomGenerator : RandomBase() {
    /**
     * Every subclass must be a RandomHolder, or this cast throws.
     */
    override fun nextRandomInt(): Int = (this as RandomHolder).random.get().nextInt()
}
