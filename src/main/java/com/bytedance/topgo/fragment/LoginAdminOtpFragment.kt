/*
 * Takes an OTP code on the shared input page and verifies it as type "otp". Any verification
 * answer then asks for the user info. The user info and the tenant config go to observers holding
 * this fragment. forgetPassword comes from the "forget_password" argument and is false when that
 * argument is absent.
 */
package com.bytedance.topgo.fragment

import android.os.Bundle
import android.view.View
import com.bytedance.topgo.bean.TenantConfigBean
import com.nova.novalink.R
import unnamed.LoginAdminOtpObserver
import unnamed.TenantConfigObserver

/** The administrator's OTP code; an initial password still to change leads to a new password. */
class LoginAdminOtpFragment : LoginInputFragment() {
    var enableForceInitialResetPassword = true
    var forgetPassword = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        forgetPassword = arguments?.getBoolean("forget_password") ?: false
        mBinding.etPassword.visibility = View.GONE
        mBinding.tvTitle.text = getString(R.string.login_code_sent_to, "otp")
        mBinding.loadingButton.setText(getString(R.string.login_btn))
        mBinding.loadingButton.setOnButtonClicked {
            requireInput(mBinding.etInput.text.toString().trim(), R.string.login_code_empty)?.let {
                viewModel.verifyLoginCode("otp", it)
            }
        }
        // Any emitted value triggers the request; the value itself is not checked.
        viewModel.codeVerified.observe(viewLifecycleOwner) { viewModel.getUserInfo() }
        viewModel.userInfo.observe(viewLifecycleOwner, LoginAdminOtpObserver<Any>(this))
        viewModel.tenantConfig.observe(viewLifecycleOwner, TenantConfigObserver<TenantConfigBean>(this))
    }
}
