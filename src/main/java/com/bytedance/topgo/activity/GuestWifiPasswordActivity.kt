/*
 * Shows a single guest Wi-Fi record passed in the intent: network name, account and password, each
 * with a copy button, plus a line saying when access starts or ends. onCreate first inflates the
 * layout, checks every required view and sets the binding as content. It then reads the record
 * from the "guest_wifi_pwd" extra and fills the content views only when the record is non-null.
 * The status line uses one of three time sources, checked in a fixed order, and each is formatted
 * with its own string resources.
 */
package com.bytedance.topgo.activity

import android.graphics.Color
import android.os.Bundle
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bytedance.topgo.TopGoApplication
import com.bytedance.topgo.base.BaseActivity
import com.bytedance.topgo.bean.GuestWifiRecordBean
import com.nova.novalink.R
import unnamed.ActivityGuestWifiPasswordBinding
import unnamed.BackPressClickListener
import unnamed.CommonUtils
import unnamed.GuestWifiClickListener
import unnamed.DateFormatter
import unnamed.LayoutContentBinding
import unnamed.LayoutTitlebarBinding

class GuestWifiPasswordActivity : BaseActivity() {

    lateinit var mBinding: ActivityGuestWifiPasswordBinding

    /**
     * Stays null until onCreate reads the extra, and stays null if the extra holds null.
     */
    var record: GuestWifiRecordBean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        CommonUtils.makeStatusBarTransparent(this)
        CommonUtils.setStatusBarAlpha(this, 112)
        CommonUtils.setStatusBarLightMode(this)

        val view = LayoutInflater.from(this).inflate(R.layout.activity_guest_wifi_password, null, false)
        // Throws with the resource name of the missing id, so a layout without one of the views
        // below fails during onCreate rather than on later use.
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        val ivBg = view.findViewById<ImageView>(R.id.iv_bg) ?: missingView(R.id.iv_bg)
        val ivWatermark = view.findViewById<ImageView>(R.id.iv_watermark) ?: missingView(R.id.iv_watermark)
        val layoutContent = LayoutContentBinding.bind(view.findViewById<View>(R.id.layout_content) ?: missingView(R.id.layout_content))
        val layoutTitlebar = LayoutTitlebarBinding.bind(view.findViewById<View>(R.id.layout_titlebar) ?: missingView(R.id.layout_titlebar))
        // The root view is cast to ConstraintLayout, so the layout's root must be one or this line
        // throws.
        mBinding = ActivityGuestWifiPasswordBinding(view as ConstraintLayout, ivBg, ivWatermark, layoutContent, layoutTitlebar)
        setContentView(mBinding.root)

        // The layout is already set, but nothing is filled in before finishing.
        if (!intent.hasExtra("guest_wifi_pwd")) {
            finish()
            return
        }

        // A null extra leaves record null, so the content fields keep their layout defaults. An
        // extra of another type throws here.
        record = intent.getSerializableExtra("guest_wifi_pwd") as GuestWifiRecordBean?

        (mBinding.layoutTitlebar.root.layoutParams as ConstraintLayout.LayoutParams).topMargin = CommonUtils.getStatusBarHeight(TopGoApplication.instance)
        mBinding.layoutTitlebar.toolbarTvTitle.text = getString(R.string.guest_wifi_password_title)
        // Back is handled by a listener that is given this activity.
        mBinding.layoutTitlebar.ivBack.setOnClickListener(BackPressClickListener(this))

        // This screen has no scan action.
        mBinding.layoutTitlebar.ivScan.visibility = View.GONE

        record?.let {
            mBinding.layoutContent.tvWifiName.text = it.wifiName
            mBinding.layoutContent.tvAccountNumber.text = it.account
            mBinding.layoutContent.ivCopyAccount.visibility = View.VISIBLE
            /**
             * The three copy listeners get the same record and activity and differ only in their
             * action code: 0 for the account icon, 1 for the password icon and 2 for btnMode1
             * below.
             */
            mBinding.layoutContent.ivCopyAccount.setOnClickListener(GuestWifiClickListener(0, it, this))
            mBinding.layoutContent.ivCopyPassword.setOnClickListener(GuestWifiClickListener(1, it, this))
            mBinding.layoutContent.tvPasswordNumber.text = it.password
            mBinding.layoutContent.ivCopyPassword.visibility = View.VISIBLE

            /**
             * The QR button is hidden and btnMode1 is used as a copy button instead.
             */
            mBinding.layoutContent.btnQrcode.visibility = View.GONE
            mBinding.layoutContent.btnMode1.text = getString(R.string.guest_wifi_password_copy)
            mBinding.layoutContent.btnMode1.setOnClickListener(GuestWifiClickListener(2, it, this))

            /**
             * The branches are tried in order: status 1 shows the start time, then an explicit
             * expiration, then time plus period. Times arrive in seconds and are scaled to
             * milliseconds.
             */
            if (it.status == 1) {
                // The orange colour and background are applied even when time is null. In that
                // case no text is set and tvEffective keeps the visibility from the layout.
                mBinding.layoutContent.tvEffective.setTextColor(Color.parseColor("#FF9A2E"))
                mBinding.layoutContent.tvEffective.setBackgroundResource(R.drawable.bg_fff0da_top_corner8)
                it.time?.let { time ->
                    mBinding.layoutContent.tvEffective.text = getString(R.string.guest_wifi_not_active_format) + DateFormatter.formatDate(time * 1000, getString(R.string.guest_wifi_record_date_format))
                    mBinding.layoutContent.tvEffective.visibility = View.VISIBLE
                }
            } else if (it.expiration != null) {
                // For example, an expiration of 60 seconds becomes 60,000 ms before formatting.
                val time =
                    it.expiration!!.toLong() * 1000
                mBinding.layoutContent.tvEffective.text = TopGoApplication.instance.getString(R.string.guest_wifi_period) + DateFormatter.formatDate(time, TopGoApplication.instance.getString(R.string.guest_wifi_period_format))
                mBinding.layoutContent.tvEffective.visibility = View.VISIBLE
            } else if (it.time != null) {
                val time =
                    it.time!!.toLong()
                // Period is counted in hours and scaled by HOUR_IN_MILLIS below.
                val periodHours = it.period
                // If period is null, nothing is written and tvEffective keeps its layout
                // visibility, even though a start time exists.
                if (periodHours != null) {
                    // For example, time 1,000 s and period 2 h give 1,000,000 + 7,200,000 =
                    // 8,200,000 ms.
                    val realExpireTime = time * 1000 + periodHours.toInt() * DateUtils.HOUR_IN_MILLIS
                    mBinding.layoutContent.tvEffective.text = TopGoApplication.instance.getString(R.string.guest_wifi_period) + DateFormatter.formatDate(realExpireTime, getString(R.string.guest_wifi_period_format))
                    mBinding.layoutContent.tvEffective.visibility = View.VISIBLE
                }
            }
        }

        // The watermark is hidden whether or not a record was shown.
        mBinding.ivWatermark.visibility = View.GONE
    }
}
