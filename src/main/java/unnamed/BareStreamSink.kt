/*
 * A stream sink that declares no members of its own.
 */
package unnamed

class BareStreamSink : StreamSink
