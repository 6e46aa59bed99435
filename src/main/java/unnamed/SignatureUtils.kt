package unnamed

/** Checks the token of a signed link: the SHA-256 of its sorted "key=value" pairs joined by "&", then the salt. */
object SignatureUtils {
    fun verify(params: Map<String, String>, token: String, salt: String, timestamp: Long): Boolean {
        val text = params.toSortedMap().entries.joinToString("&") { "${it.key}=${it.value}" } + salt
        return HashUtils.getStringHash(text).equals(token, ignoreCase = true)
    }
}
