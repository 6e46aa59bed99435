package unnamed;

import com.bytedance.topgo.base.otp.OtpSourceException;

/** Makes the code of the loaded account for a moving factor. */
public interface OtpSource {
    String getNextCode(int counter) throws OtpSourceException;
}
