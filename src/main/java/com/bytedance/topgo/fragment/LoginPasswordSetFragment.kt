/*
 * Sets a new password on the shared input page, with the confirmation field shown and the account
 * field hidden. A "success" answer asks for the user info, which signIn then uses to sign in.
 */
package com.bytedance.topgo.fragment

import android.os.Bundle
import android.view.View
import com.nova.novalink.R
import unnamed.CommonUtils

/** A new password, typed twice; once set, the user signs in. */
class LoginPasswordSetFragment : LoginInputFragment() {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mBinding.etInput.visibility = View.GONE
        mBinding.etPasswordConfirm.visibility = View.VISIBLE
        mBinding.tvTitle.text = getString(R.string.login_pwd_set_title)
        mBinding.loadingButton.setText(getString(R.string.login_btn))
        mBinding.loadingButton.setOnButtonClicked {
            val password = requireInput(mBinding.etPassword.text, R.string.login_password_empty)
            // A mismatch only shows a message; an empty password has already shown its own message
            // and does nothing more.
            if (password != null && password != mBinding.etPasswordConfirm.text) {
                CommonUtils.showToast(R.string.login_password_mismatch)
            } else if (password != null) {
                viewModel.setPassword(password)
            }
        }
        viewModel.passwordSet.observe(viewLifecycleOwner) {
            if ("success" == it?.result) viewModel.getUserInfo()
        }
        signIn()
    }
}
