/*
 * Empty RequestListener; since it compiles, every RequestListener member has a default.
 */
package unnamed

class NoopListener : RequestListener
