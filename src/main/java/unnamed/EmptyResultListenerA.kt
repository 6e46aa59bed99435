package unnamed

class EmptyResultListenerA : r61
