/*
 * Event class with no fields; its type alone is the signal.
 */
package unnamed

class UpgradeFailEvent
