/*
 * Builds and reads client certificate material: PKCS#12 bundles carried as base64 text, and a
 * PKCS#10 request assembled by hand from pieces wrapped by der.
 */
package unnamed

import android.util.Base64
import java.io.ByteArrayOutputStream
import java.security.KeyPair
import java.security.KeyStore
import java.security.PrivateKey
import java.security.Signature
import java.security.cert.X509Certificate

object CertUtils {
    class ClientKey(val privateKey: PrivateKey, val certificate: X509Certificate)

    /** Reads the first key entry of a base64 PKCS#12 bundle. */
    fun parsePkcs12(pkcs12: String, password: String): ClientKey {
        val store = KeyStore.getInstance("PKCS12")
        store.load(Base64.decode(pkcs12, Base64.DEFAULT).inputStream(), password.toCharArray())
        /**
         * Uses the first alias that holds a key. The same password opens the store and the key,
         * and first throws when no entry holds a key.
         */
        val alias = store.aliases().toList().first { store.isKeyEntry(it) }
        return ClientKey(store.getKey(alias, password.toCharArray()) as PrivateKey, store.getCertificate(alias) as X509Certificate)
    }

    /** The key and its certificate chain as a base64 PKCS#12 bundle, as parsePkcs12 reads it. */
    fun createPkcs12(key: PrivateKey, chain: Array<X509Certificate>, password: String): String {
        val store = KeyStore.getInstance("PKCS12")
        // Loading with nulls gives an empty store to fill.
        store.load(null, null)
        store.setKeyEntry("wifi", key, password.toCharArray(), chain)
        val out = ByteArrayOutputStream()
        store.store(out, password.toCharArray())
        // NO_WRAP gives one line of base64, which the DEFAULT decoding in parsePkcs12 also reads.
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP)
    }

    /** A PKCS#10 certificate request (DER) for CN=commonName, signed SHA256withRSA with the pair's private key. */
    fun createCsr(commonName: String, pair: KeyPair): ByteArray {
        val name = der(0x30, der(0x31, der(0x30, byteArrayOf(6, 3, 0x55, 4, 3), der(0x0c, commonName.toByteArray()))))
        // The request info joins fixed leading bytes, the subject name, the public key's encoded
        // form and fixed trailing bytes; only these bytes are signed.
        val info = der(0x30, byteArrayOf(2, 1, 0), name, pair.public.encoded, byteArrayOf(0xa0.toByte(), 0))
        val signature = Signature.getInstance("SHA256withRSA").run { initSign(pair.private); update(info); sign() }
        val sha256WithRsa = der(0x30, byteArrayOf(6, 9, 0x2a, 0x86.toByte(), 0x48, 0x86.toByte(), 0xf7.toByte(), 0x0d, 1, 1, 11), byteArrayOf(5, 0))
        return der(0x30, info, sha256WithRsa, der(3, byteArrayOf(0), signature))
    }

    private fun der(tag: Int, vararg parts: ByteArray): ByteArray {
        val body = parts.reduce { a, b -> a + b }
        val n = body.size
        // A length under 128 takes one byte. A longer one takes 0x82 followed by two bytes; for
        // example, n = 300 gives 0x82 0x01 0x2C.
        val length = if (n < 0x80) byteArrayOf(n.toByte()) else byteArrayOf(0x82.toByte(), (n shr 8).toByte(), n.toByte())
        return byteArrayOf(tag.toByte()) + length + body
    }
}
