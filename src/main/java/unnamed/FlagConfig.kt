package unnamed

/**
 * Carries whether the flag is enabled for values of type T.
 */
open class FlagConfig<T>(val enabled: Boolean)
