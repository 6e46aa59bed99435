/*
 * Lets the user enter an SPA authorization code, sends it through SpaViewModel, and acts on the
 * knock response. The confirm button submits the text, remembers it in authCode and shows loading.
 * The view model's authKnockResp LiveData then calls performAuthResult. On success,
 * performAuthResult saves the code through SpaAuthStore and routes by the from_page extra;
 * otherwise it shows a failure dialog.
 */
package com.bytedance.topgo.activity

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import androidx.activity.viewModels
import com.bytedance.topgo.base.BaseActivity
import com.bytedance.topgo.bean.protobuf.KnockBean
import com.bytedance.topgo.viewmodel.SpaViewModel
import com.bytedance.topgo.xiaomi.MiLoginActivity
import com.nova.novalink.R
import unnamed.ActivitySpaKnockBinding
import unnamed.BaseViewModel
import unnamed.CommonUtils
import unnamed.SpaAuthStore
import unnamed.openMainActivity

class SpaKnockActivity : BaseActivity() {

    companion object {
        const val DEFAULT_CODE = 0
    }

    /**
     * Created lazily, so the store is built when the first result arrives rather than when the
     * activity is constructed.
     */
    private val storageDelegate = lazy { SpaAuthStore() }
    private val viewModelDelegate = viewModels<SpaViewModel>()
    private lateinit var binding: ActivitySpaKnockBinding
    /**
     * Set only when the confirm button submits, so the exact submitted text is what gets saved on
     * success, not whatever the field holds by the time the response arrives.
     */
    private var authCode: String? = null

    /**
     * Read from the from_page extra in onCreate; a value other than page_login or page_main makes
     * a successful result simply finish the activity.
     */
    private var fromPage: String? = null

    /**
     * Attaches performAuthResult to authKnockResp with this activity as lifecycle owner, so
     * results are delivered only while it is active, then hands the same view model instance to
     * the base class.
     */
    override fun getViewModel(): BaseViewModel {
        viewModelDelegate.value.authKnockResp.observe(this, ::performAuthResult)
        return viewModelDelegate.value
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        CommonUtils.makeStatusBarTransparent(this)
        CommonUtils.setStatusBarAlpha(this, 112)
        CommonUtils.setStatusBarLightMode(this)
        binding = ActivitySpaKnockBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)
        fromPage = intent.getStringExtra("from_page")

        binding.etAuth.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i2: Int, i3: Int) {}
            override fun onTextChanged(charSequence: CharSequence, i: Int, i2: Int, i3: Int) {}
            override fun afterTextChanged(editable: Editable) {
                // An empty field leaves the button as it was; otherwise it is enabled from 6
                // characters, so "12345" disables it and "123456" enables it.
                if (binding.etAuth.text.isNotEmpty()) {
                    binding.btnConfirm.isEnabled = binding.etAuth.text.toString().length >= 6
                }
            }
        })

        binding.btnConfirm.setOnClickListener { view: View? ->
            var authCode = binding.etAuth.text.toString()
            // Empty input is checked again here because clearing the field does not change the
            // button's enabled state.
            if (!TextUtils.isEmpty(authCode)) {
                showLoading()
                // Disabled while the request is in flight so repeated taps do not send the code
                // twice; performAuthResult turns it back on.
                binding.btnConfirm.isEnabled = false
                this@SpaKnockActivity.authCode = authCode
                viewModelDelegate.value.tryAuthSpa(authCode)
            }
        }

        binding.tvHelp.setOnClickListener { view: View? ->
            CommonUtils.showConfirmDialog(
                    this@SpaKnockActivity,
                    getString(R.string.spa_auth_desc),
                    4,
                    getString(R.string.spa_auth_help_title),
                    getString(R.string.dialog_btn_known),
                    null,
                    true,
                    false,
                    0,
                    resources.getColor(R.color.blue_base),
                    { dialog, which -> dialog.cancel() },
                    null
            )
        }

        binding.toolbarBackBtn.setOnClickListener { view: View? ->
            onBackPressed()
        }
    }

    /**
     * Runs for each authKnockResp value. It first ends the loading state and restores the button
     * with the same 6-character rule as the text watcher. A null response or any code other than 0
     * is then treated as a failure.
     */
    private fun performAuthResult(response: KnockBean.response?) {
        hideLoading()
        if (binding.etAuth.text.length >= 6) {
            binding.btnConfirm.isEnabled = true
        }

        if (response == null) {
            showAuthFailedDialog()
        } else if (response.code == 0) {
            // authCode is null only if nothing was submitted, in which case nothing is stored.
            authCode?.let {
                storageDelegate.value.setAuthCode(it)
            }

            if ("page_login" == fromPage) {
                if ("brand_partner" == "brand_main") {
                    startActivity(Intent(this, MiLoginActivity::class.java))
                } else {
                    startActivity(Intent(this@SpaKnockActivity, LoginActivity::class.java))
                }
            } else if ("page_main" == fromPage) {
                openMainActivity(this, false)
            }
            // Finishes on every success, whatever fromPage was, so going back does not return to
            // this screen.
            finish()
        } else {
            // A rejected code overwrites whatever was stored, so an earlier code is not kept after
            // a failure.
            storageDelegate.value.setAuthCode("")
            showAuthFailedDialog()
        }
    }

    /**
     * Shared failure path for a null response and a non-zero code; the dialog's button only
     * cancels it, leaving the user on the entry screen to try again.
     */
    fun showAuthFailedDialog() {
        CommonUtils.showConfirmDialog(
                this,
                getString(R.string.spa_auth_failed_desc),
                4,
                getString(R.string.spa_auth_failed_title),
                getString(R.string.spa_auth_failed_btn),
                null,
                true,
                false,
                0,
                resources.getColor(R.color.blue_base),
                { dialog, which -> dialog.cancel() },
                null
        )
    }
}
