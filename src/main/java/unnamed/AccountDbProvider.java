/*
 * Lazily creates one AccountDb on the application instance and one DefaultOtpProvider built over
 * that same store. The constructor is private, so the static getters and deleteOtp all reach this
 * single instance.
 */
package unnamed;

import com.bytedance.topgo.TopGoApplication;
import com.bytedance.topgo.base.otp.AccountDb;

/** The one OTP account store of the app and the code source over it. */
public class AccountDbProvider {
    private static AccountDbProvider instance;
    private final AccountDb accountDb;
    private final OtpSource otpSource;

    private AccountDbProvider() {
        accountDb = new AccountDb(TopGoApplication.getInstance());
        otpSource = new DefaultOtpProvider(accountDb);
    }

    /**
     * synchronized, so concurrent first calls build only one store.
     */
    public static synchronized AccountDbProvider getInstance() {
        if (instance == null) {
            instance = new AccountDbProvider();
        }
        return instance;
    }

    public static AccountDb getAccountDb() {
        return getInstance().accountDb;
    }

    public static OtpSource getOtpSource() {
        return getInstance().otpSource;
    }

    public void deleteOtp(int id) {
        accountDb.delete(id);
    }
}
