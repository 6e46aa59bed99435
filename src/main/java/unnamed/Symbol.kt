/*
 * Named marker whose string form is its name. Equality is by instance, not by name.
 */
package unnamed

class Symbol(val name: String) {

    override fun toString(): String = name
}
