/*
 * Turns the stored account's secret into a numeric one-time code for a given counter. getNextCode
 * reads the secret, algorithm and digit count, decodes the base32 secret, and takes an HMAC over
 * the counter as eight big-endian bytes. It then truncates the hash to a zero-padded decimal code.
 * Decoding and crypto failures are rethrown as OtpSourceException.
 */
package unnamed;

import com.bytedance.topgo.base.otp.AccountDb;
import com.bytedance.topgo.base.otp.OtpSourceException;

import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.util.Locale;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/** HOTP (RFC 4226) over the account loaded in the store; with a time counter it is TOTP (RFC 6238). */
public class OtpProvider implements OtpSource {
    protected final AccountDb accountDb;

    public OtpProvider(AccountDb accountDb) {
        this.accountDb = accountDb;
    }

    @Override
    public String getNextCode(int counter) throws OtpSourceException {
        String secret = accountDb.getSecret();
        if (secret == null) {
            throw new OtpSourceException("no otp account loaded");
        }
        String algorithm = accountDb.getAlgorithm();
        // A missing or empty algorithm falls back to SHA1; "sha256" becomes HmacSHA256.
        String mac = "Hmac" + (algorithm == null || algorithm.isEmpty() ? "SHA1" : algorithm.toUpperCase(Locale.ROOT));
        int digits = accountDb.getDigits() > 0 ? accountDb.getDigits() : 6;
        try {
            Mac hmac = Mac.getInstance(mac);
            hmac.init(new SecretKeySpec(decodeBase32(secret), mac));
            byte[] hash = hmac.doFinal(ByteBuffer.allocate(8).putLong(counter).array());
            // The low four bits of the last byte choose where a 4-byte window starts (0 to 15).
            // Masking the sign bit keeps the value non-negative.
            int offset = hash[hash.length - 1] & 0xf;
            int binary = ByteBuffer.wrap(hash, offset, 4).getInt() & 0x7fffffff;
            // With six digits, 1234567890 % 1000000 gives 567890; a shorter result such as 4321 is
            // padded below to 004321.
            String code = Long.toString(binary % (long) Math.pow(10, digits));
            while (code.length() < digits) {
                code = "0" + code;
            }
            return code;
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            throw new OtpSourceException("failed to make otp", e);
        }
    }

    /** RFC 4648 base32, as otpauth secrets are written; case, spaces and padding are ignored. */
    private static byte[] decodeBase32(String secret) {
        String s = secret.replace(" ", "").replace("=", "").toUpperCase(Locale.ROOT);
        // Five bits per character, rounded down: 16 characters give 10 bytes, and trailing bits
        // short of a full byte are dropped.
        ByteBuffer out = ByteBuffer.allocate(s.length() * 5 / 8);
        int buffer = 0;
        int bits = 0;
        for (char c : s.toCharArray()) {
            int value = "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567".indexOf(c);
            if (value < 0) {
                throw new IllegalArgumentException("bad base32 secret");
            }
            // Bits pile up in buffer. Once 8 are waiting, the top 8 unread bits are written, and
            // the byte cast discards older bits above them.
            buffer = (buffer << 5) | value;
            bits += 5;
            if (bits >= 8) {
                bits -= 8;
                out.put((byte) (buffer >> bits));
            }
        }
        return out.array();
    }
}
