package unnamed

fun interface Callback2<T> {
    fun onCallback(param: T)
}
