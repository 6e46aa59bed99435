package com.bytedance.topgo.fragment

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import com.nova.novalink.R
import unnamed.LoginInitPwdObserver

/** The initial password an administrator handed out; the user then sets their own. */
class LoginInitPwdFragment : LoginInputFragment() {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mBinding.etInput.visibility = View.GONE
        mBinding.tvTitle.text = getString(R.string.login_init_pwd_title)
        mBinding.loadingButton.setText(getString(R.string.login_next))
        mBinding.loadingButton.setOnButtonClicked {
            requireInput(mBinding.etPassword.text, R.string.login_password_empty)?.let { viewModel.login(it) }
        }
        viewModel.loginResult.observe(viewLifecycleOwner) {
            if ("success" == it?.loginResult) viewModel.getUserInfo()
        }
        viewModel.userInfo.observe(viewLifecycleOwner, LoginInitPwdObserver(this))
        viewModel.tenantConfig.observe(viewLifecycleOwner) {
            findNavController().navigate(R.id.action_loginInitPwdFragment_to_passwordSetFragment,
                Bundle().apply { putSerializable("pwd_rule", it) })
        }
    }
}
