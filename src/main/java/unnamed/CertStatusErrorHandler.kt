/*
 * A (Throwable) -> Unit handler that logs a failed cert status fetch together with its throwable.
 */
package unnamed

object CertStatusErrorHandler : (Throwable) -> Unit {

    override fun invoke(error: Throwable) {
        CommonUtils.logError(
            "EmployeeWifiCertFragment",
            "get cert status failed",
            error
        )

    }
}
