package unnamed

/** A named node under its parent. */
class Wrapper(val parent: Wrapper?, val name: String?)
