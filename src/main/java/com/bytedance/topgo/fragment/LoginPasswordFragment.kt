/*
 * Takes the password for the account shown as the title and logs in while the button shows a
 * spinner, which stops when the loading flag turns false. An observer holding this fragment
 * handles the login result, and signIn waits for new user info to finish signing in.
 */
package com.bytedance.topgo.fragment

import android.os.Bundle
import android.view.View
import com.nova.novalink.R
import unnamed.ForgetPasswordClickListener
import unnamed.LoginResultObserver

/** The password of the looked-up account; a second factor, if asked for, follows. */
class LoginPasswordFragment : LoginInputFragment() {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mBinding.etInput.visibility = View.GONE
        mBinding.tvTitle.text = viewModel.account
        mBinding.loadingButton.setText(getString(R.string.login_btn))
        mBinding.loadingButton.setOnButtonClicked {
            requireInput(mBinding.etPassword.text, R.string.login_password_empty)?.let {
                mBinding.loadingButton.showLoading()
                viewModel.login(it)
            }
        }
        // The forgot-password link appears only when the login setting carries a forgetPassword
        // value, and that value is handed to the click listener.
        viewModel.loginSetting?.forgetPassword?.let {
            mBinding.tvLink.visibility = View.VISIBLE
            mBinding.tvLink.text = getString(R.string.layout_need_password)
            mBinding.tvLink.setOnClickListener(ForgetPasswordClickListener(this, it))
        }
        viewModel.loginResult.observe(viewLifecycleOwner, LoginResultObserver<Any>(this))
        viewModel.isShowLoading.observe(viewLifecycleOwner) { if (it == false) mBinding.loadingButton.hideLoading() }
        signIn()
    }
}
