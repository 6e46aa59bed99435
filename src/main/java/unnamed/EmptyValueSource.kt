/*
 * Class that implements ValueSource and declares no members of its own.
 */
package unnamed

class EmptyValueSource : ValueSource
