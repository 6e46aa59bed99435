/*
 * Checks a request signature in four steps. It rejects an empty sign and any timestamp more than
 * one minute away from the device clock. It then builds a query string of URL-encoded key=value
 * pairs sorted by key and MD5-hashes it. Finally it hashes that lowercased digest with the secret
 * appended and compares the lowercased result with sign.
 */
package unnamed

import android.text.TextUtils
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.security.MessageDigest
import java.util.Collections
import kotlin.math.abs

object SignatureVerifier {


    /**
     * 验证请求合法性
     *
     * @param params 请求参数
     * @param sign        签名
     * @param secret      密钥
     * @param timestamp   时间戳
     * @return 合法true 不合法false
     */
    @JvmStatic
    fun verifySign(params: Map<String, String>, sign: String, secret: String, timestamp: Long): Boolean {
        if (TextUtils.isEmpty(sign)) {
            return false
        }
        //验证信不信任，如果接口超过一分钟说明是伪造
        val curTime = System.currentTimeMillis()

        //两次时间相差 大于 60秒，钟说明是伪造
        if (abs(curTime - timestamp) > TimeConstants.MILLIS_PER_MINUTE) {
            return false
        }
        //对参数进行排序
        val keys = ArrayList(params.keys)
        Collections.sort(keys)

        //拼接参数
        val sb = StringBuffer()
        // For example, {b="2", a="1"} becomes a=1&b=2, because an ampersand is written before
        // every entry except the first.
        for ((index, item) in keys.withIndex()) {
            val value = params[item]
            sb.append(if (index == 0) "" else "&")
            sb.append(try {
                URLEncoder.encode(item, "UTF-8")
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
                ""
            })

            sb.append("=")
            sb.append(try {
                URLEncoder.encode(value, "UTF-8")
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
                ""
            })
        }
        //计算二次md5加密的签名
        val signStr = HashUtils.getStringMd5(sb.toString())
        val expected = HashUtils.getStringMd5(signStr.lowercase() + secret).lowercase()
        // MessageDigest.isEqual checks every byte no matter where the first difference is; the
        // expected value is lowercased, so an upper-case sign never matches.
        return MessageDigest.isEqual(sign.toByteArray(Charsets.UTF_8), expected.toByteArray(Charsets.UTF_8))
    }

}
