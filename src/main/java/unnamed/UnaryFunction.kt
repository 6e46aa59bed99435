package unnamed

/** A function of one argument, like [NullaryFunction]. */
public fun interface UnaryFunction<in P, out R> : Function<R> {
    public operator fun invoke(p: P): R
}
