package unnamed

abstract class BaseRequestTask : ab1() {
    abstract fun onPrepare()

    abstract fun getResult(): Any?

    abstract fun dispatch(holder: ResponseHolder<*>)

    abstract fun createHandle(options: ab1.c): jb1
}
