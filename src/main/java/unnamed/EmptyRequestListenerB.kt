package unnamed

class EmptyRequestListenerB : q61
