/*
 * Takes the initial password on the shared input page, with the account field hidden, and logs in
 * with it. Only a login result of "success" asks for the user info. The user info and tenant
 * config answers go to observers that hold this fragment.
 */
package com.bytedance.topgo.fragment

import android.os.Bundle
import android.view.View
import com.bytedance.topgo.bean.TenantConfigBean
import com.nova.novalink.R
import unnamed.InitPwdTenantConfigObserver
import unnamed.LoginInitPwdObserver

/** The initial password an administrator handed out; the user then sets their own. */
class LoginInitPwdFragment : LoginInputFragment() {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mBinding.etInput.visibility = View.GONE
        mBinding.tvTitle.text = getString(R.string.login_init_pwd_title)
        mBinding.loadingButton.setText(getString(R.string.login_next))
        mBinding.loadingButton.setOnButtonClicked {
            // An empty password shows a message instead of logging in.
            requireInput(mBinding.etPassword.text, R.string.login_password_empty)?.let { viewModel.login(it) }
        }
        viewModel.loginResult.observe(viewLifecycleOwner) {
            if ("success" == it?.loginResult) viewModel.getUserInfo()
        }
        viewModel.userInfo.observe(viewLifecycleOwner, LoginInitPwdObserver(this))
        viewModel.tenantConfig.observe(viewLifecycleOwner, InitPwdTenantConfigObserver<TenantConfigBean>(this))
    }
}
