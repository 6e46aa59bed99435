package com.bytedance.topgo.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import unnamed.CommonUtils
import unnamed.FragmentLoginInputBinding
import unnamed.LoginSignCallback

/** The login pages after the first: one input page (fragment_login_input) each shows part of. */
open class LoginInputFragment : LoginBaseAccountFragment() {
    lateinit var mBinding: FragmentLoginInputBinding
    val mViewModel get() = viewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mBinding = FragmentLoginInputBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    /** The input of the page, or null after the empty-field message. */
    fun requireInput(text: String, emptyMessage: Int): String? {
        if (text.isEmpty()) {
            CommonUtils.showToast(emptyMessage)
            return null
        }
        return text
    }

    /** Signs the agreements, then saves the user and opens the home screen (LoginSignCallback). */
    fun signIn() {
        val before = viewModel.userInfo.value
        viewModel.userInfo.observe(viewLifecycleOwner) {
            if (it === before) return@observe
            showLoading()
            viewModel.signWithCallback(LoginSignCallback<Boolean>(this, it))
        }
    }

}
