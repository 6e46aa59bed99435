/*
 * Flag implementation with one mutable done field that starts false.
 */
package unnamed

class SingleFlag : Flag {
    @JvmField
    var done: Boolean = false
}
