/*
 * Builds the settings page from a view binding: a back arrow that pops the navigation stack, a
 * language row, a vibrate switch and a logout button. The vibrate switch stores its state in
 * SettingPreference and announces each change on EventBus. Logout first asks for confirmation,
 * then puts the button into its loading state and calls LogoutViewModel.logout. A result on
 * logoutResult ends the local session through BaseActivity.logout. After a failure, the button's
 * loading state is ended only by onRequestFailed. The binding is created in onCreateView, so
 * nothing here may touch mBinding before the view exists.
 */
package com.bytedance.topgo.fragment

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.bytedance.topgo.base.BaseActivity
import com.bytedance.topgo.viewmodel.LogoutViewModel
import com.nova.novalink.R
import org.greenrobot.eventbus.EventBus
import unnamed.CommonUtils
import unnamed.FragmentSettingBinding
import unnamed.LanguageSettingClickListener
import unnamed.LogoutErrorHandler
import unnamed.SettingPreference
import unnamed.VibrateChangeEvent

/** The drawer's settings page: language, vibrate, logout. */
class SettingFragment : Fragment() {
    lateinit var mBinding: FragmentSettingBinding
    val logoutViewModel: LogoutViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mBinding = FragmentSettingBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mBinding.titlebar.toolbarTvId.setText(R.string.setting_title)
        mBinding.titlebar.toolbarRlBack.setOnClickListener { findNavController().popBackStack() }
        mBinding.tvLanguage.setOnClickListener(LanguageSettingClickListener(this))
        // The switch gets its stored value before its listener is attached, so this first set
        // neither writes the preference nor posts an event.
        mBinding.swVibrate.isChecked = SettingPreference.isVibrateEnabled(context)
        mBinding.swVibrate.setOnCheckedChangeListener { _, checked ->
            SettingPreference.putBoolean("is_vibrate_enable", checked)
            // The event carries no value; the new state exists only in the preference written just
            // above.
            EventBus.getDefault().post(VibrateChangeEvent())
        }
        mBinding.btnLogout.setText(getString(R.string.setting_logout))
        mBinding.btnLogout.setOnButtonClicked {
            CommonUtils.showConfirmDialog(requireContext(), getString(R.string.dialog_logout_confirm), Gravity.CENTER, null,
                getString(R.string.setting_logout), getString(android.R.string.cancel), true, true) { _, _ ->
                mBinding.btnLogout.showLoading()
                logoutViewModel.logout(false, LogoutErrorHandler(this))
            }
        }
        // Logged out on the server: the local session goes too (store, cookies, VPN, OTP) and login opens.
        logoutViewModel.logoutResult.observe(viewLifecycleOwner) { BaseActivity.logout(activity, null) }
    }

    companion object {
        /** The request failed and the view model showed why: the button is usable again. */
        @JvmStatic
        fun onRequestFailed(fragment: SettingFragment) {
            // Reaches into the fragment's binding, so it is only usable after onCreateView has run
            // for that fragment.
            fragment.mBinding.btnLogout.hideLoading()
        }
    }
}
