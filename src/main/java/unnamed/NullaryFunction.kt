package unnamed

/**
 * Interface that represents a function which accepts no arguments and return value of type [R].
 * @param R value type returned
 */
public fun interface NullaryFunction<out R> : Function<R> {
    /**
     * Method that is called on _.invoke()
     * @return Return value
     */
    public operator fun invoke(): R
}
