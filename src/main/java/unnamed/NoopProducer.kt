package unnamed

class NoopProducer : q61<Any?>
