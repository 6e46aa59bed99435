package unnamed

class ChannelFlowBuilder<T>(
    val block: suspend r61<T>.() -> Unit
) : p61<T>() {

    override suspend fun b(collector: r61<T>) {
        collector.block()
    }
}
