/*
 * Produces an account's current one-time code: under the store's lock it loads the account, then
 * derives the code from its counter through OtpProvider.
 */
package unnamed;

import com.bytedance.topgo.base.otp.AccountDb;
import com.bytedance.topgo.base.otp.OtpSourceException;

/** The current code of an account of the store. */
public class DefaultOtpProvider extends OtpProvider {
    public DefaultOtpProvider(AccountDb accountDb) {
        super(accountDb);
    }

    public String generate(long id) throws OtpSourceException {
        synchronized (accountDb) {
            accountDb.loadAccount((int) id);
            return getNextCode(accountDb.getCounter((int) id));
        }
    }
}
