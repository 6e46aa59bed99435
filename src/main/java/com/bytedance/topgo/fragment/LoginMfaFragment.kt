/*
 * Verifies a code on the shared input page; the code's type comes from the "mfa" argument and
 * defaults to "email". For any type other than "otp", a link asks the server to send the code
 * again. Once the code is verified, a password-reset flow fetches the tenant config, which an
 * observer holding this fragment handles. Any other flow fetches the user info, which signIn then
 * uses to sign in.
 */
package com.bytedance.topgo.fragment

import android.os.Bundle
import android.view.View
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import com.nova.novalink.R
import unnamed.LoginMfaObserver

/**
 * A code sent by the server (e-mail or SMS) or an OTP: after a password ("login_by_pwd") it signs
 * in; after a reset lookup ("forget_password") it leads to a new password.
 */
class LoginMfaFragment : LoginInputFragment() {
    var forgetPassword = false
    val navController: NavController? get() = findNavController()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val type = arguments?.getString("mfa") ?: "email"
        forgetPassword = arguments?.getBoolean("forget_password") ?: false
        mBinding.etPassword.visibility = View.GONE
        mBinding.tvTitle.text = getString(R.string.login_code_sent_to, type)
        mBinding.loadingButton.setText(getString(R.string.login_btn))
        if (type != "otp") {
            mBinding.tvLink.visibility = View.VISIBLE
            mBinding.tvLink.text = getString(R.string.login_code_send)
            mBinding.tvLink.setOnClickListener { viewModel.sendLoginCode(type) }
        }
        mBinding.loadingButton.setOnButtonClicked {
            requireInput(mBinding.etInput.text.toString().trim(), R.string.login_code_empty)?.let {
                viewModel.verifyLoginCode(type, it)
            }
        }
        viewModel.codeVerified.observe(viewLifecycleOwner) {
            if (forgetPassword) viewModel.getTenantConfig() else viewModel.getUserInfo()
        }
        viewModel.tenantConfig.observe(viewLifecycleOwner, LoginMfaObserver(this))
        // signIn ignores the user info already held, so only an answer that arrives after this
        // page opened leads on.
        signIn()
    }
}
