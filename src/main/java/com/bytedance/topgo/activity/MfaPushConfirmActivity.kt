/*
 * Shows an approval screen for a multi-factor push, filled from the "push_info" payload of the
 * launching or new intent, and lets the user confirm or cancel through the view model's
 * verifyMfaPush. The observers registered in getViewModel react to verifyResult and cancelResult
 * by switching to a success state or closing the screen. One Handler runs both the expiry timer
 * and the delayed finish after success. EventBus revoke events close the screen unless a
 * verification is in progress. WebSocketManager's mfaMessageId holds the shown message id while
 * the screen is bound.
 */
package com.bytedance.topgo.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import com.bytedance.topgo.base.BaseActivity
import com.bytedance.topgo.bean.MfaPushInfoBean
import com.bytedance.topgo.viewmodel.MfaPushConfirmViewModel
import com.nova.novalink.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.ActivityMfaPushConfirmBinding
import unnamed.BaseViewModel
import unnamed.CommonUtils
import unnamed.FinishActivityRunnable
import unnamed.MfaPushConfirmBackClickListener
import unnamed.RevokePushEvent
import unnamed.WebSocketManager

class MfaPushConfirmActivity : BaseActivity() {

    companion object {
        const val DEFAULT_CODE = 0
    }

    /**
     * Passed as the only argument to every logInfo call here.
     */
    private val TAG = MfaPushConfirmActivity::class.java.simpleName

    var pushInfo: MfaPushInfoBean? = null
    val handler = Handler()
    /**
     * Set true when confirm is tapped or success arrives, and while true, revoke events are
     * ignored. The confirm callback sets it back to false.
     */
    var verifying = false
    lateinit var mBinding: ActivityMfaPushConfirmBinding

    val mViewModel: MfaPushConfirmViewModel by viewModels()

    /**
     * Besides returning the view model, this registers observers on its two live data with this
     * activity as lifecycle owner, so results are delivered only while the activity is active.
     */
    override fun getViewModel(): BaseViewModel {
        mViewModel.verifyResult.observe(this) {
            CommonUtils.logInfo(TAG)
            hideLoading()
            // Only a "success" result changes the screen, and any other result just hides the
            // loading.
            if (it.result == "success") {
                verifying = true
                // Unregistering keeps a later revoke event from closing the success screen before
                // its own timed finish.
                EventBus.getDefault().unregister(this)
                mBinding.tvTitle.setText(R.string.mfa_push_confirm_success)
                mBinding.btnConfirm.visibility = View.GONE
                mBinding.btnCancel.visibility = View.GONE
                mBinding.btnClose.visibility = View.VISIBLE
                mBinding.btnClose.setOnClickListener(MfaPushConfirmBackClickListener(this))
                mBinding.tvDesc.text = getString(R.string.login_scan_verify_success_back)
                mBinding.tvDesc.visibility = View.VISIBLE
                mBinding.tvDevice.visibility = View.GONE
                mBinding.tvSourceip.visibility = View.GONE
                // The success state stays up for 1000 ms before the runnable finishes it.
                // onDestroy removes this runnable if the activity goes away first.
                handler.postDelayed(FinishActivityRunnable(this), 1000)
            }
        }
        mViewModel.cancelResult.observe(this) {
            hideLoading()
            finish()
        }
        return mViewModel
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        CommonUtils.makeStatusBarTransparent(this)
        CommonUtils.setStatusBarAlpha(this, 112)
        CommonUtils.setStatusBarLightMode(this)
        // The layout is inflated without a parent and its views are looked up one by one. A
        // missing id throws in findRequiredView, and a root that is not a ConstraintLayout fails
        // the cast below.
        val root = LayoutInflater.from(this).inflate(R.layout.activity_mfa_push_confirm, null, false)
        val btnCancel = findRequiredView<TextView>(root, R.id.btn_cancel)
        val btnClose = findRequiredView<TextView>(root, R.id.btn_close)
        val btnConfirm = findRequiredView<TextView>(root, R.id.btn_confirm)
        val ivClose = findRequiredView<ImageView>(root, R.id.iv_close)
        val ivLogo = findRequiredView<ImageView>(root, R.id.iv_logo)
        val layoutContent = findRequiredView<LinearLayout>(root, R.id.layout_content)
        val layoutError = findRequiredView<FrameLayout>(root, R.id.layout_error)
        val tvDesc = findRequiredView<TextView>(root, R.id.tv_desc)
        val tvDevice = findRequiredView<TextView>(root, R.id.tv_device)
        val tvSourceip = findRequiredView<TextView>(root, R.id.tv_sourceip)
        val tvTitle = findRequiredView<TextView>(root, R.id.tv_title)
        mBinding = ActivityMfaPushConfirmBinding(
            root as ConstraintLayout, btnCancel, btnClose, btnConfirm, ivClose, ivLogo,
            layoutContent, layoutError, tvDesc, tvDevice, tvSourceip, tvTitle
        )
        setContentView(mBinding.root)
        // Without a payload the activity finishes before any listener is set. The EventBus
        // registration made above is undone in onDestroy.
        pushInfo = intent.getParcelableExtra("push_info")
        CommonUtils.logInfo(TAG)
        if (pushInfo == null) {
            finish()
            return
        }
        bindPushInfo(pushInfo!!)
        mBinding.btnConfirm.setOnClickListener {
            verifying = true
            // The callback clears verifying so that revoke events are honored again.
            mViewModel.verifyMfaPush(messageIdOf(), "confirm", "push") {
                verifying = false
                hideLoading()
            }
        }
        // Cancel and the close icon send the same "cancel" request and finish only from the
        // callback.
        mBinding.btnCancel.setOnClickListener {
            mViewModel.verifyMfaPush(messageIdOf(), "cancel", "push") {
                hideLoading()
                finish()
            }
        }
        mBinding.ivClose.setOnClickListener {
            mViewModel.verifyMfaPush(messageIdOf(), "cancel", "push") {
                hideLoading()
                finish()
            }
        }
    }

    // Looks up a view of the inflated layout, failing when the layout lacks it
    private fun <T : View> findRequiredView(root: View, id: Int): T {
        return root.findViewById(id)
            ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
    }

    override fun onDestroy() {
        super.onDestroy()
        WebSocketManager.getInstance().mfaMessageId = ""
        EventBus.getDefault().unregister(this)
        // A null token removes every pending runnable, which covers both the expiry finish and the
        // success finish.
        handler.removeCallbacksAndMessages(null)
        hideLoading()
    }

    override fun onBackPressed() {
        // Back sends "cancel" without a callback and closes at once, without waiting for the
        // request.
        mViewModel.verifyMfaPush(messageIdOf(), "cancel", "push")
        super.onBackPressed()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A new payload replaces the shown one, and a missing payload finishes the activity.
        pushInfo = intent?.getParcelableExtra("push_info")
        CommonUtils.logInfo(TAG)
        if (pushInfo == null) {
            finish()
            return
        }
        bindPushInfo(pushInfo!!)
    }


    override fun onPause() {
        super.onPause()
        WebSocketManager.getInstance().mfaMessageId = ""
    }

    fun bindPushInfo(bean: MfaPushInfoBean) {
        // mfaMessageId is set to the shown message id while the screen is bound and cleared in
        // onPause and onDestroy.
        WebSocketManager.getInstance().mfaMessageId = bean.messageId
        CommonUtils.logInfo(TAG)
        if (bean.expiredAt > 0) {
            // expiredAt is taken as seconds. For example, expiredAt 100 with a clock of 40,000 ms
            // gives a delay of 60,000 ms. Zero or a negative value sets no timer.
            val delayMillis = bean.expiredAt * 1000 - System.currentTimeMillis()
            if (delayMillis <= 0) {
                // Push has already expired
                finish()
                return
            }
            // Clears any timer from an earlier payload before scheduling this one.
            handler.removeCallbacksAndMessages(null)
            handler.postDelayed({
                finish()
            }, delayMillis)
        }
        if (bean.isSceneVpn) {
            mBinding.ivLogo.setImageResource(R.drawable.ic_mfa_push_vpn_logo)
        } else {
            mBinding.ivLogo.setImageResource(R.drawable.ic_mfa_push_logo)
        }
        bean.title?.let {
            mBinding.tvTitle.text = it
        }
        // An empty content leaves the description's text and visibility as they already were.
        if (!TextUtils.isEmpty(bean.content)) {
            mBinding.tvDesc.visibility = View.VISIBLE
            mBinding.tvDesc.text = bean.content
        }
        bean.sourceDeviceName?.let {
            mBinding.tvDevice.text = it
        }
        // The device row is hidden when the name is null or empty and shown otherwise, and its
        // text is set only when the name is non-null.
        if (TextUtils.isEmpty(bean.sourceDeviceName)) {
            mBinding.tvDevice.visibility = View.GONE
        } else {
            mBinding.tvDevice.visibility = View.VISIBLE
        }
        // The IP row's visibility is never changed here, only its text when non-null.
        bean.sourceIp?.let {
            mBinding.tvSourceip.text = it
        }
        bean.confirmBtnText?.let {
            mBinding.btnConfirm.text = it
        }
        bean.cancelName?.let {
            mBinding.btnCancel.text = it
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveRevokePush(revokePushEvent: RevokePushEvent?) {
        if (verifying) {
            return
        }
        // Finishes only when the revoked message id equals the shown push's id.
        if (revokePushEvent != null && pushInfo?.messageId == revokePushEvent.messageId) {
            finish()
        }
    }

    private fun messageIdOf(): String {
        // Gives "" when there is no payload, so the verify calls still receive a non-null id.
        return pushInfo?.messageId ?: ""
    }
}
