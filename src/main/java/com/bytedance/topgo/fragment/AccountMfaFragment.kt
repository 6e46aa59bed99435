/*
 * Reuses the login input layout for a code-only step. The password field is hidden, the link asks
 * the view model to send an email code, and the button submits the trimmed code together with the
 * issue from the arguments. The answer comes back through verifyMfaCodeResult, and only the exact
 * string "success" pops this page. verifyError goes to the view model's handleNetworkError.
 */
package com.bytedance.topgo.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.bytedance.topgo.viewmodel.AccountViewModel
import com.nova.novalink.R
import unnamed.CommonUtils
import unnamed.FragmentLoginInputBinding

/**
 * The account page's two-step verification (MfaTypeObserver opens it with "issue" and "mfaType"):
 * a code sent by e-mail, checked for the issue; once verified, back to the account page.
 */
class AccountMfaFragment : Fragment() {
    lateinit var mBinding: FragmentLoginInputBinding
    val viewModel: AccountViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mBinding = FragmentLoginInputBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing argument becomes an empty issue, which is still sent with the code.
        val issue = arguments?.getString("issue") ?: ""
        mBinding.etPassword.visibility = View.GONE
        mBinding.tvTitle.text = getString(R.string.login_code_sent_to, "email")
        mBinding.tvLink.visibility = View.VISIBLE
        mBinding.tvLink.text = getString(R.string.login_code_send)
        mBinding.tvLink.setOnClickListener { viewModel.sendMfaCode("email") }
        mBinding.loadingButton.setText(getString(R.string.account_mfa))
        mBinding.loadingButton.setOnButtonClicked {
            val code = mBinding.etInput.text.toString().trim()
            // An empty or all-space entry stops here with a toast and never reaches the view
            // model.
            if (code.isEmpty()) CommonUtils.showToast(R.string.login_code_empty)
            else viewModel.checkVerifyCode(code, issue, "email")
        }
        viewModel.verifyMfaCodeResult.observe(viewLifecycleOwner) {
            if ("success" == it) findNavController().popBackStack()
        }
        viewModel.verifyError.observe(viewLifecycleOwner) { viewModel.handleNetworkError(it) }
    }
}
