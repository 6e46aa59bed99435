package com.bytedance.topgo.fragment

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.bytedance.topgo.base.BaseActivity
import com.bytedance.topgo.view.PrivacyCheckboxGroupLayout
import com.bytedance.topgo.viewmodel.AgreementViewmodel
import com.bytedance.topgo.viewmodel.LoginViewModel
import com.nova.novalink.R
import unnamed.CommonUtils

/**
 * Base of the login pages: the shared view models, the host's loading dialog, and the step an
 * account's lookup answer leads to.
 */
open class LoginBaseAccountFragment : Fragment() {
    val agreementViewModel: AgreementViewmodel by activityViewModels()
    val viewModel: LoginViewModel by activityViewModels()
    fun showLoading() {
        (activity as? BaseActivity)?.showLoading()
    }

    fun hideLoading() {
        (activity as? BaseActivity)?.hideLoading()
    }

    fun showPrivacyTip(layout: PrivacyCheckboxGroupLayout) {
        CommonUtils.showToast(R.string.login_privacy_tips)
    }

    /** Goes to the page of the first way the lookup named: password, initial password, or a code. */
    fun handleAuth(auth: String, fromLookup: Boolean, auths: ArrayList<String>) {
        val bundle = Bundle().apply {
            putStringArrayList("auth", auths)
            putString("mfa", auth)
            putBoolean("forget_password", fromLookup && viewModel.resetPassword)
        }
        findNavController().navigate(
            when (auth) {
                "password" -> R.id.action_accountFragment_to_passwordFragment
                "init_password" -> R.id.action_accountFragment_to_loginInitPwdFragment
                else -> R.id.action_accountFragment_to_mfaFragment
            }, bundle
        )
    }
}
