/*
 * Hashes text or file contents with MessageDigest and renders the digests through HexUtils.toHex.
 * Kotlin's toByteArray encodes the text as UTF-8. Each call gets its own digest instance, so calls
 * share no state.
 */
package unnamed

import java.io.File
import java.security.MessageDigest

object HashUtils {
    /** SHA-256 of the UTF-8 text. */
    @JvmStatic
    fun hash(text: String): ByteArray = MessageDigest.getInstance("SHA-256").digest(text.toByteArray())

    @JvmStatic
    fun getStringMd5(text: String): String = HexUtils.toHex(MessageDigest.getInstance("MD5").digest(text.toByteArray()))

    @JvmStatic
    fun getStringHash(text: String): String = HexUtils.toHex(hash(text))

    /** MD5 of the file, or "" when it can't be read. */
    @JvmStatic
    fun getFileMd5(file: File?): String {
        if (file == null || !file.isFile) return ""
        val digest = MessageDigest.getInstance("MD5")
        // Reads in 8 KB chunks until read returns -1, feeding the digest only the n bytes actually
        // read. use closes the stream even when reading throws.
        file.inputStream().use { input ->
            val buffer = ByteArray(8192)
            while (true) {
                val n = input.read(buffer)
                if (n < 0) break
                digest.update(buffer, 0, n)
            }
        }
        return HexUtils.toHex(digest.digest())
    }
}
