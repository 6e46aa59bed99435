package unnamed

/**
 * List of the handlers attached to a job.
 */
class NodeList
