/*
 * Class that implements ValueCollector and declares no members of its own.
 */
package unnamed

class EmptyValueCollector : ValueCollector
