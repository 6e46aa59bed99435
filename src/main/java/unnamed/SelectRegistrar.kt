/*
 * Declares a class that implements Subscription and adds no members of its own.
 */
package unnamed

class SelectRegistrar : Subscription
