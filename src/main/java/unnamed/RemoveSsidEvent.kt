/*
 * An event type with no fields and no behaviour.
 */
package unnamed

class RemoveSsidEvent
