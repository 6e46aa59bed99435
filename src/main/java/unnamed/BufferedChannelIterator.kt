/*
 * Declares a class that implements ChannelPolicy and adds no members of its own.
 */
package unnamed

class BufferedChannelIterator : ChannelPolicy
