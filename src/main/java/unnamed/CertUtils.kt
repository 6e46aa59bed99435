package unnamed

import android.util.Base64
import java.security.KeyStore
import java.security.PrivateKey
import java.security.cert.X509Certificate

object CertUtils {
    class ClientKey(val privateKey: PrivateKey, val certificate: X509Certificate)

    /** Reads the first key entry of a base64 PKCS#12 bundle. */
    fun parsePkcs12(pkcs12: String, password: String): ClientKey {
        val store = KeyStore.getInstance("PKCS12")
        store.load(Base64.decode(pkcs12, Base64.DEFAULT).inputStream(), password.toCharArray())
        val alias = store.aliases().toList().first { store.isKeyEntry(it) }
        return ClientKey(store.getKey(alias, password.toCharArray()) as PrivateKey, store.getCertificate(alias) as X509Certificate)
    }
}
