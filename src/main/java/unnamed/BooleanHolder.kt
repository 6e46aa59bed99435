/*
 * Wraps one mutable Boolean so a single reference can be shared and changed.
 */
package unnamed

class BooleanHolder(var value: Boolean)
