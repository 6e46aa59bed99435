package unnamed

abstract class BaseRequestTask : FunctionBase() {
    abstract fun onPrepare()

    abstract fun getResult(): Any?

    abstract fun dispatch(holder: ClosedChannelResult<*>)

    abstract fun createHandle(options: FunctionBase.RequestOptions): Symbol
}
