/*
 * A StreamSink subtype with no body, so it adds no behaviour.
 */
package unnamed

class NoopStreamSink : StreamSink
