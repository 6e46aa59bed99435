package unnamed

object HexUtils {
    /** Lowercase hex, two digits a byte. */
    @JvmStatic
    fun toHex(bytes: ByteArray): String = bytes.joinToString("") { "%02x".format(it) }
}
