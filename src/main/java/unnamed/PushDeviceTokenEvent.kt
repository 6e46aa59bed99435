/*
 * A class with no members; only its type carries meaning.
 */
package unnamed

class PushDeviceTokenEvent
