/*
 * Checks the three password fields locally before asking the view model to change the password,
 * and passes the answer to PasswordChangeObserver. The button shows its loading state only when a
 * request is actually sent.
 */
package com.bytedance.topgo.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.bytedance.topgo.viewmodel.AccountViewModel
import com.nova.novalink.R
import unnamed.CommonUtils
import unnamed.FragmentAccountPwdChangeBinding
import unnamed.PasswordChangeObserver
import unnamed.PopBackClickListener

/** The current password and the new one twice; once changed, the user signs in again. */
class AccountPasswordChangeFragment : Fragment() {
    lateinit var pwdBinding: FragmentAccountPwdChangeBinding
    val viewModel: AccountViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        pwdBinding = FragmentAccountPwdChangeBinding.inflate(inflater, container, false)
        return pwdBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        pwdBinding.titlebar.toolbarTvId.setText(R.string.account_pwd_change)
        pwdBinding.titlebar.toolbarRlBack.setOnClickListener(PopBackClickListener(this))
        pwdBinding.etOldPassword.binding.passwordInput.setHint(R.string.account_pwd_old)
        pwdBinding.etNewPassword.binding.passwordInput.setHint(R.string.account_pwd_new)
        pwdBinding.etConfirmPassword.binding.passwordInput.setHint(R.string.account_pwd_confirm)
        pwdBinding.loadingButton.setText(getString(R.string.account_pwd_change))
        pwdBinding.loadingButton.setOnButtonClicked {
            val old = pwdBinding.etOldPassword.text
            val new = pwdBinding.etNewPassword.text
            // The checks run in order, so an empty field wins over a mismatch. ("", "a") reports
            // the empty message, while ("x", "a") with the confirmation "b" reports the mismatch.
            if (old.isEmpty() || new.isEmpty()) {
                CommonUtils.showToast(R.string.login_password_empty)
            } else if (new != pwdBinding.etConfirmPassword.text) {
                CommonUtils.showToast(R.string.login_password_mismatch)
            } else {
                pwdBinding.loadingButton.showLoading()
                viewModel.changePassword(old, new)
            }
        }
        // Observed with the view's lifecycle, so LiveData delivers no result to this page after
        // its view is destroyed.
        viewModel.passwordChangeResult.observe(viewLifecycleOwner, PasswordChangeObserver(this))
    }
}
