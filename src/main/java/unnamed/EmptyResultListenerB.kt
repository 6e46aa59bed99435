package unnamed

class EmptyResultListenerB : r61
