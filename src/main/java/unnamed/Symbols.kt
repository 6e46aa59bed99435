/*
 * Two top-level marker Symbols, each one a single shared instance.
 */
package unnamed

val REMOVED_TASK = Symbol("REMOVED_TASK")

val CLOSED_EMPTY = Symbol("CLOSED_EMPTY")
