/*
 * Job state with no child list, whose flag sets both isActive and the label, Empty{Active} or
 * Empty{New}.
 */
package unnamed

class EmptyJobState(val active: Boolean) : JobState {
    override val children: NodeList? get() = null

    override val isActive: Boolean
        get() = active

    override fun toString(): String = "Empty{" + (if (active) "Active" else "New") + '}'
}
