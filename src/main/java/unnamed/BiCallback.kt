package unnamed

/** The callback type of the no-op glue (NoopCallback, NoopObserver, NoopRequestHandler); they call no member. */
interface BiCallback
