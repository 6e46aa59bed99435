/*
 * Event payload carrying an OTP URL string; otpUrl is mutable.
 */
package unnamed

data class OtpAddByScanEvent(var otpUrl: String)
