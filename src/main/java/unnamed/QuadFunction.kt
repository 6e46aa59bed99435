package unnamed

/**
 * A four-argument function that accepts [P1], [P2], [P3] and [P4] as input and produces a single result [R] as output.
 *
 */
interface QuadFunction<P1, P2, P3, P4, R> : Function<R> {

    /**
     * A four-argument function that accepts [P1], [P2], [P3] and [P4] as input and produces a single result [R] as output.
     *
     */
    fun invoke(p1: P1, p2: P2, p3: P3, p4: P4): R
}
