/*
 * Signs in against LDAP on the shared input page, with the title and hint using the configured
 * LDAP name or a default string. The button needs both an account and a password; it then stores
 * the account, sets the platform to "ldap" and logs in. A "success" login result asks for the user
 * info, and an observer holding this fragment handles the answer.
 */
package com.bytedance.topgo.fragment

import android.os.Bundle
import android.view.View
import com.nova.novalink.R
import unnamed.LdapLoginObserver

/** LDAP: account and directory password in one page. */
class LoginAccountLdapFragment : LoginInputFragment() {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val ldapName = viewModel.loginSetting?.loginLdapName ?: getString(R.string.login_auth_ldap)
        mBinding.tvTitle.text = getString(R.string.login_title_ldap, ldapName)
        mBinding.etInput.hint = getString(R.string.login_account_input_hint, ldapName)
        mBinding.loadingButton.setText(getString(R.string.login_btn))
        mBinding.loadingButton.setOnButtonClicked {
            val account = requireInput(mBinding.etInput.text.toString().trim(), R.string.login_account_empty)
            // The password is checked only when an account was given, so one tap shows at most one
            // empty-field message.
            val password = account?.let { requireInput(mBinding.etPassword.text, R.string.login_password_empty) }
            if (account != null && password != null) {
                viewModel.account = account
                viewModel.mLoginPlatform = "ldap"
                viewModel.login(password)
            }
        }
        viewModel.loginResult.observe(viewLifecycleOwner) {
            if ("success" == it?.loginResult) viewModel.getUserInfo()
        }
        viewModel.userInfo.observe(viewLifecycleOwner, LdapLoginObserver(this))
    }
}
