/*
 * Runs the account step of login on the shared input page: the password field is hidden, and the
 * button sends the trimmed account to the view model's lookup while the button shows a spinner.
 * The spinner stops when the view model's loading flag turns false. The login settings and the
 * lookup answer go to observers that hold this fragment.
 */
package com.bytedance.topgo.fragment

import android.os.Bundle
import android.view.View
import com.bytedance.topgo.bean.LookUpBean
import com.nova.novalink.R
import unnamed.LoginAccountObserver
import unnamed.AccountLookUpObserver

/** The app's own account page: type the account, the lookup tells the next step. */
class LoginAccountFragment : LoginInputFragment() {
    val logTag = "LoginAccountFragment"

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mBinding.etPassword.visibility = View.GONE
        mBinding.loadingButton.setText(getString(R.string.login_next))
        mBinding.loadingButton.setOnButtonClicked {
            // An empty account only shows a message, and no lookup is sent.
            requireInput(mBinding.etInput.text.toString().trim(), R.string.login_account_empty)?.let {
                mBinding.loadingButton.showLoading()
                viewModel.lookup(it, false)
            }
        }
        viewModel.isShowLoading.observe(viewLifecycleOwner) { if (it == false) mBinding.loadingButton.hideLoading() }
        viewModel.mLoginSettingData.observe(viewLifecycleOwner, LoginAccountObserver(this))
        viewModel.lookUp.observe(viewLifecycleOwner, AccountLookUpObserver<LookUpBean?>(this))
    }

    fun updateLoginSetting() {
        mBinding.tvTitle.text = getString(R.string.login_title_welcome)
        // With no login setting loaded, the hint gets an empty name.
        mBinding.etInput.hint = getString(R.string.login_account_input_hint, viewModel.loginSetting?.loginUserIdName ?: "")
    }
}
