/*
 * Lets the user confirm or cancel a scan-to-login request identified by the "token" extra. On
 * create it checks the layout views, asks the view model for a server token, and observes
 * loginResult and cancelResult. Confirm and cancel send csrfToken when the view model holds one.
 * Without it, confirm falls back to scanLogin and cancel just closes the screen. A message dialog
 * closes this activity when its callback fires.
 */
package com.bytedance.topgo.activity

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import com.bytedance.topgo.base.BaseActivity
import com.bytedance.topgo.viewmodel.LoginScanResultViewModel
import com.nova.novalink.R
import unnamed.BaseViewModel
import unnamed.ValueCallback
import unnamed.CommonUtils

class LoginScanResultActivity : BaseActivity() {

    private val viewModelDelegate: LoginScanResultViewModel by viewModels()
    fun getScanResultViewModel() = viewModelDelegate

    override fun getViewModel(): BaseViewModel {
        return getScanResultViewModel()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val contentView = LayoutInflater.from(this).inflate(R.layout.activity_login_scan_result, null)
        // Every view of the layout is required; a missing one aborts with its resource name.
        fun missingView(id: Int) =
            NullPointerException("Missing required view with ID: " + contentView.resources.getResourceName(id))
        // imageView, textView and textView2 are looked up only to check that they exist, and their
        // references are dropped.
        contentView.findViewById<ImageView>(R.id.imageView) ?: throw missingView(R.id.imageView)
        val backBtn = contentView.findViewById<Button>(R.id.scan_login_back_button)
            ?: throw missingView(R.id.scan_login_back_button)
        val cancelBtn = contentView.findViewById<TextView>(R.id.scan_login_cancel_button)
            ?: throw missingView(R.id.scan_login_cancel_button)
        val confirmBtn = contentView.findViewById<Button>(R.id.scan_login_confirm_button)
            ?: throw missingView(R.id.scan_login_confirm_button)
        contentView.findViewById<TextView>(R.id.textView) ?: throw missingView(R.id.textView)
        contentView.findViewById<TextView>(R.id.textView2) ?: throw missingView(R.id.textView2)
        setContentView(contentView)

        applyWindowFlags(false,false,false,true)
        // token is null when the extra is absent and is passed unchanged to every view-model call.
        val token = intent.getStringExtra("token")
        getScanResultViewModel().getServerToken(token)
        // Only the exact string "success" opens the verify page and forwards the string. Any other
        // value only hides loading.
        getScanResultViewModel().loginResult.observe(this){
            hideLoading()
            if (it == "success") {
                val toVerifyPage = Intent(this, LoginScanVerifyResultActivity::class.java)
                toVerifyPage.putExtra("result", it)
                startActivity(toVerifyPage)
                finish()
            }
        }
        // "fail" keeps the screen open for another try. Any other value, null included, closes it.
        getScanResultViewModel().cancelResult.observe(this){
            if (it == "fail") {
                hideLoading()
            } else {
                finish()
            }
        }
        // Loading is shown after either request has been issued.
        confirmBtn.setOnClickListener{
            if(getScanResultViewModel().csrfToken != null){
                getScanResultViewModel().scanLoginConfirm(token, getScanResultViewModel().csrfToken!!)
            }
            else{
                getScanResultViewModel().scanLogin(token)
            }
            showLoading()
        }
        // With no csrfToken, nothing is sent to the server and the screen simply closes.
        cancelBtn.setOnClickListener{
            if(getScanResultViewModel().csrfToken != null){
                getScanResultViewModel().scanLoginCancel(token, getScanResultViewModel().csrfToken!!)
                showLoading()
            }
            else{
                finish()
            }

        }
        backBtn.setOnClickListener{
            finish()
        }
    }

    /**
     * Every message is shown as a dialog. Its callback dismisses the dialog passed back and then
     * finishes the activity, so any message ends this screen.
     */
    override fun showMessage(message: String?) {
        CommonUtils.showMessage(this, message, null, object : ValueCallback<Any?> {
            override fun onCallback(param: Any?) {
                (param as AlertDialog?)?.dismiss()
                finish()
            }
        })
    }
}
