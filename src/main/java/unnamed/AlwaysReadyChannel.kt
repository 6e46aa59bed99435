package unnamed

open class AlwaysReadyChannel<E> : t51<E>() {

    final override fun j(): Boolean = true

    final override fun k(): Boolean = true

    final override fun q(): Boolean = true

    final override fun r(): Boolean = true
}
