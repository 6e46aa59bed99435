/*
 * Abstract exception callback that is also a function of Throwable; subclasses implement call.
 */
package unnamed

/**
 * 异常回调基类
 */
abstract class ThrowableCallback : CallbackBase(), (Throwable) -> Unit {
    abstract fun call(arg: Throwable)
}
