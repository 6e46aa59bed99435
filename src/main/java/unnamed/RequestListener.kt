package unnamed

/** The listener type of NoopListener; no member is called. */
interface RequestListener
