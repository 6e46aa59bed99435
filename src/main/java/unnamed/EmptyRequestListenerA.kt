package unnamed

class EmptyRequestListenerA : q61
