package unnamed

import android.content.Intent
import android.view.View
import androidx.lifecycle.Observer
import com.bytedance.topgo.activity.ActivateActivity
import com.bytedance.topgo.bean.LoginAuthOrder
import com.bytedance.topgo.bean.LoginResult
import com.bytedance.topgo.bean.ThirdPartyLoginInfoBean
import com.bytedance.topgo.bean.UserInfo
import com.bytedance.topgo.fragment.LoginAccountFirstFragment
import com.nova.novalink.R

// The listeners, observers and callbacks LoginAccountFirstFragment hands out.

/** 0: toolbar back, 1: the quick-login button, 2: change company (back to activation). */
class FragmentClickListener(private val id: Int, private val fragment: LoginAccountFirstFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (id) {
            0 -> fragment.activity?.onBackPressed()
            1 -> fragment.loginViewModel.mQuickLoginAuthOrder?.let { PerformAuthClickReference(fragment).invoke(it) }
            2 -> fragment.activity?.let {
                it.startActivity(Intent(it, ActivateActivity::class.java))
                it.finish()
            }
        }
    }
}

/** A tick in one checkbox group (0 app's own, 1 third-party) shows in the other group too. */
class PrivacyCheckListener(private val group: Int, private val fragment: LoginAccountFirstFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        val other = if (group == 0) fragment.mBinding.layoutPrivacyThird else fragment.mBinding.layoutPrivacyFeilian
        fragment.agreementViewModel.getCurrentAgreementBean()?.let { other.bindAgreement(it) }
    }
}

/** "Next" on the first page: agreements ticked and an account typed, then the lookup. */
class LoadingClickReference(private val fragment: LoginAccountFirstFragment) : (View) -> Unit {
    override fun invoke(v: View) {
        if (!fragment.isPrivacyChecked()) {
            fragment.promptPrivacyAgreement()
            return
        }
        val account = fragment.mBinding.etLoginAccount.text.toString().trim()
        if (account.isEmpty()) {
            CommonUtils.showToast(R.string.login_account_empty)
            return
        }
        fragment.loginViewModel.lookup(account, false)
    }
}

class AuthClickListenerWrapper(private val function: UnaryFunction<LoginAuthOrder, Unit>) : ValueCallback<LoginAuthOrder> {
    override fun onCallback(event: LoginAuthOrder) {
        function.invoke(event)
    }
}

/** Without third-party info the list is built from the login setting alone. */
class ThirdPartyInfoCallback(private val fragment: LoginAccountFirstFragment) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        fragment.setupAuthList(null)
    }
}

/** 0: the tenant's providers arrived; 1 and 2: refreshed for Lark or a custom sign-in. */
class ThirdPartyLoginInfoObserver(private val kind: Int, private val fragment: LoginAccountFirstFragment) :
    Observer<List<ThirdPartyLoginInfoBean>> {
    override fun onChanged(value: List<ThirdPartyLoginInfoBean>) {
        if (kind == 0) fragment.setupAuthList(value) else fragment.onLarkTokenLoaded(value)
    }
}

/** A third-party or token login that succeeded fetches the user. */
class AuthResultObserver(private val fragment: LoginAccountFirstFragment) : Observer<LoginResult> {
    override fun onChanged(value: LoginResult) {
        if ("success" == value.loginResult) fragment.loginViewModel.getUserInfo()
        else fragment.hideLoading()
    }
}

/** The user of a third-party or token login: agreements signed, user saved, home opened. */
class UserInfoObserver(private val fragment: LoginAccountFirstFragment) : Observer<UserInfo> {
    override fun onChanged(value: UserInfo) {
        fragment.showLoading()
        fragment.loginViewModel.signWithCallback(LoginSignCallback<Boolean>(fragment, value))
    }
}

/** A DingTalk code the server refused. */
class DingtalkLoginCallback(private val fragment: LoginAccountFirstFragment) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        fragment.hideLoading()
    }
}
