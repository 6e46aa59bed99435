// Stand-in for the server's OTP endpoint (POST /api/v2/p/otp): the signed-in user's otpauth URI
// and the server's clock in seconds, which the app uses for its clock offset.
package standin

fun otpInfo(user: User): Map<String, Any> =
    mapOf("url" to user.otpUrl("StandIn"), "timestamp" to System.currentTimeMillis() / 1000)
