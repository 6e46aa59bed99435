package unnamed

/** A PEM text held as bytes, read back through PemInputStream. */
class PemStringBuffer {
    internal var bytes = ByteArray(0)

    fun writeString(text: String) {
        bytes += text.toByteArray(Charsets.US_ASCII)
    }
}
