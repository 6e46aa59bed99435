package unnamed

/**
 * State of a job that has not completed yet.
 */
interface JobState {
    val children: NodeList?
    val isActive: Boolean
}
