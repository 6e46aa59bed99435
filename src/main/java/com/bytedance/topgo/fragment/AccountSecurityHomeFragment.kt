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
import unnamed.FragmentAccountSecurityHomeBinding
import unnamed.MfaTypeObserver

/** The drawer's account page: who is signed in, change the password, two-step verification. */
class AccountSecurityHomeFragment : Fragment() {
    lateinit var mBinding: FragmentAccountSecurityHomeBinding
    val viewModel: AccountViewModel by viewModels()
    /** What the two-step verification is asked for; the MFA page checks the code for it. */
    var issue: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On the fragment, not its view: coming back from the MFA page does not open it again.
        viewModel.mfaType.observe(this, MfaTypeObserver(this))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mBinding = FragmentAccountSecurityHomeBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mBinding.titlebar.toolbarTvId.setText(R.string.account_security_title)
        mBinding.titlebar.toolbarRlBack.setOnClickListener { findNavController().popBackStack() }
        val user = viewModel.getUserInfo()
        mBinding.tvName.text = user.fullName
        mBinding.tvEmail.text = user.email
        mBinding.tvMobile.text = user.mobile
        mBinding.tvPwdChange.setOnClickListener {
            findNavController().navigate(R.id.action_accountHomeFragment_to_pwdChangeFragment)
        }
        mBinding.tvMfa.setOnClickListener {
            issue = "verify"
            viewModel.getMfaType()
        }
    }
}
