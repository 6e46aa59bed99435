package unnamed

object ByteUtils {
    /** The bytes as hex pairs separated by spaces, for the log. */
    @JvmStatic
    fun bytesToString(bytes: ByteArray): String = bytes.joinToString(" ") { "%02x".format(it) }
}
