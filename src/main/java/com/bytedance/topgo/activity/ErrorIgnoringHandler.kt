package com.bytedance.topgo.activity

/** Error handler for MainActivity's background requests (the APM config): failures are dropped. */
object ErrorIgnoringHandler : (Throwable) -> Unit {
    override fun invoke(t: Throwable) {}
}
