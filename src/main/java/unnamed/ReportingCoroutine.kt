package unnamed

open class ReportingCoroutine(
    parentContext: pz0,
    active: Boolean
) : r21<Unit>(parentContext, active) {

    override fun D(e: Throwable): Boolean {
        CommonUtils.G1(d, e)
        return true
    }
}
