package unnamed

class NoopCollectorAlt : r61<Any?>
