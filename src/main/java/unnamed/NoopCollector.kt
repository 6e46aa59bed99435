package unnamed

class NoopCollector : r61<Any?>
