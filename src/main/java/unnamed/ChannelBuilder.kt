package unnamed

interface ChannelBuilder<Q> {
    /**
     * Takes a suspending block from Q to R and a consumer of R.
     */
    fun <R> produce(consumer: ResultConsumer<in R>, block: suspend (Q) -> R)
}
