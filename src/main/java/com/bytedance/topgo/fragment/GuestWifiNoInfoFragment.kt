/*
 * Shows the guest Wi-Fi name with two actions: apply with no phone, time or reason (notifyType 2),
 * or open the scan route. It shares the activity-scoped GuestWifiViewModel with other fragments of
 * the same activity and hands apply results to NoInfoApplyResultObserver. When the loaded guest
 * setting reports hasAccount, the apply request is sent as soon as the view is created.
 */
package com.bytedance.topgo.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import com.bytedance.topgo.viewmodel.GuestWifiViewModel
import com.nova.novalink.R
import unnamed.BaseDialogFragment
import unnamed.FragmentGuestWifiNoInfoBinding
import unnamed.GuestWifiContentBinding
import unnamed.NoInfoApplyResultObserver
import unnamed.routeLink

class GuestWifiNoInfoFragment : BaseDialogFragment() {
    companion object {
        const val ZERO = 0
    }
    lateinit var binding: FragmentGuestWifiNoInfoBinding
    private val viewModelDelegate: GuestWifiViewModel by activityViewModels()

    fun getViewModel(): GuestWifiViewModel {
        return viewModelDelegate
    }

    /**
     * Applies with no phone, time or reason and notifyType 2, the same request that the automatic
     * apply sends.
     */
    class NoInfoClickListener(
        private val fragment: GuestWifiNoInfoFragment
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            fragment.getViewModel().applyGuestWifi(
                null,
                null,
                null,
                2,
            )
        }
    }

    /**
     * Does nothing once the fragment is detached, since activity is then null.
     */
    class NoInfoScanClickListener(
        private val fragment: GuestWifiNoInfoFragment
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            fragment.activity?.let {
                routeLink(it, "corplink://scan")
            }
        }
    }

    /**
     * Inflated without a parent; a missing iv_watermark or layout_content throws a
     * NullPointerException naming the id, and layout_content is bound as the nested content
     * layout.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = LayoutInflater.from(activity).inflate(R.layout.fragment_guest_wifi_no_info, null, false)
        // 使用ViewBinding
        val ivWatermark = view.findViewById<ImageView>(R.id.iv_watermark)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.iv_watermark))
        val layoutContent = view.findViewById<View>(R.id.layout_content)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.layout_content))
        binding = FragmentGuestWifiNoInfoBinding(
            view as ConstraintLayout,
            ivWatermark,
            GuestWifiContentBinding.bind(layoutContent)
        )
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Read once: if no setting is loaded yet, the name stays unset and no automatic apply
        // happens. hasAccount is compared with true, so null counts as false.
        getViewModel().wifiSetting.value?.guestSetting?.let {
            binding.layoutContent.tvWifiName.text = it.wifiName
            if (it.hasAccount == true) {
                getViewModel().applyGuestWifi(
                    null,
                    null,
                    null,
                    2)
            }
        }
        binding.layoutContent.btnApply.setOnClickListener(NoInfoClickListener(this))
        binding.layoutContent.btnScan.setOnClickListener(NoInfoScanClickListener(this))

        // Registered after the automatic apply, yet LiveData still hands the latest value to a new
        // observer once the view is started.
        getViewModel().mApplyResult.observe(viewLifecycleOwner, NoInfoApplyResultObserver(this))
        binding.ivWatermark.visibility = View.GONE
    }

    override fun onAfterDestroyView() {}

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
