/*
 * Runs the certificate page from EmployeeWifiViewModel, scoped to the activity so the activity's
 * fragments share one instance. Once the view exists, the page observes the Wi-Fi setting and the
 * apply results, then asks for the certificate status. Apply results are assigned to certResult,
 * whose setter rewrites the status line. bindWifiSetting saves the CSR details in the view model
 * and fills in the account and the first network name.
 */
package com.bytedance.topgo.fragment

import android.os.Bundle
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.bytedance.topgo.bean.WifiSettingBean
import com.bytedance.topgo.view.LoadingButton
import com.bytedance.topgo.viewmodel.EmployeeWifiViewModel
import com.nova.novalink.R
import unnamed.BackClickListener
import unnamed.CertStatusErrorHandler
import unnamed.EmployeeWifiCertResult
import unnamed.EmployeeWifiCertResultCallback
import unnamed.EventObserver
import unnamed.LayoutTitlebarBinding
import unnamed.WifiSettingObserver

/** The employee Wi-Fi home's certificate page (EAP-TLS): the account, the certificate's state, and applying for one. */
class EmployeeWifiCertFragment : Fragment() {
    val viewModel: EmployeeWifiViewModel by activityViewModels()
    /**
     * The setter changes the label only while a view exists. With status 1 it shows expireAt,
     * multiplied by 1000 as seconds to milliseconds and formatted yyyy-MM-dd. Any other status, or
     * a null result, shows the no-certificate text.
     */
    var certResult: EmployeeWifiCertResult? = null
        set(value) {
            field = value
            view?.findViewById<TextView>(R.id.tv_cert_status)?.text = if (value?.status == 1)
                getString(R.string.employee_wifi_cert_valid, DateFormat.format("yyyy-MM-dd", value.expireAt * 1000)) else getString(R.string.employee_wifi_cert_none)
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_employee_wifi_cert, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val titlebar = LayoutTitlebarBinding.bind(view.findViewById(R.id.layout_titlebar))
        titlebar.toolbarTvTitle.text = getString(R.string.employee_wifi_title)
        titlebar.ivBack.setOnClickListener(BackClickListener(this))
        titlebar.ivScan.visibility = View.GONE
        view.findViewById<LoadingButton>(R.id.btn_apply).apply {
            setText(getString(R.string.employee_wifi_cert_apply))
            setOnButtonClicked { viewModel.applyCert(true) }
        }
        viewModel.wifiSetting.observe(viewLifecycleOwner, WifiSettingObserver(this))
        // Each apply result that EventObserver passes on is assigned to certResult, which
        // refreshes the status label.
        viewModel.applyCertResult.observe(viewLifecycleOwner, EventObserver { certResult = it })
        viewModel.getCertStatus(EmployeeWifiCertResultCallback(this), CertStatusErrorHandler)
    }

    /**
     * Does nothing when employeeSetting is null. Otherwise it saves the CSR details before
     * changing the labels, and a null or empty ssidList leaves the network name null.
     */
    fun bindWifiSetting(setting: WifiSettingBean) {
        setting.employeeSetting?.let {
            viewModel.saveCsrInfo(it)
            view?.findViewById<TextView>(R.id.tv_wifi_account)?.text = it.account
            view?.findViewById<TextView>(R.id.tv_wifi_name)?.text = it.ssidList?.firstOrNull()?.name
        }
    }
}
