/*
 * Applies the settings response to MainActivity. The Date header first sets the
 * server-minus-device clock offset used for OTP. When the body code is 0, the settings are
 * published to the view model and the tenant name is shown; a stale upgrade download is removed
 * and the drawer is refreshed, and an upgrade prompt may be shown. The VPN domain, status, refresh
 * timer, auto-switch, sort and UDP-test settings are then stored, the widget is told to refresh,
 * and agreements are re-fetched if required. A non-zero code goes to the view model's network
 * error handling, and a null body changes only the clock offset.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.bytedance.topgo.TopGoApplication
import com.bytedance.topgo.activity.MainActivity
import com.bytedance.topgo.base.vpn.VpnLocationPingManager
import com.bytedance.topgo.bean.VpnSettingBean
import com.bytedance.topgo.network.BaseResponse
import com.bytedance.topgo.network.error.ActionError
import com.bytedance.topgo.service.UpgradeVersionService
import com.bytedance.topgo.viewmodel.HomeViewModel
import com.bytedance.topgo.widget.CorpLinkAppWidgetProvider
import com.nova.novalink.R
import com.tencent.mmkv.MMKV
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import retrofit2.Response

class SettingInfoHandler(private val receiver: MainActivity) : Function1<Response<BaseResponse<VpnSettingBean?>>,Unit>{
    override fun invoke(it: Response<BaseResponse<VpnSettingBean?>>) {
        var isNeedShowUpdate: Boolean
        it?.apply {
            var vpnSettingBean: VpnSettingBean? = null
            //更新otp
            val date = headers().getDate("date")
            CommonUtils.logDebug(receiver.logTag)
            if (date != null) {
                if ("xiaomi" != "nova") {
                    // Offset is server time minus device time, e.g. server 10:00:05 and device
                    // 10:00:00 give 5000 ms; multi-process mode lets other processes read it.
                    HomeViewModel.timeDiff = date.time - System.currentTimeMillis()
                    MMKV.mmkvWithID(
                        "multi_process_kv",
                        MMKV.MULTI_PROCESS_MODE
                    ).encode("otp_time_diff", HomeViewModel.timeDiff)
                }
            }
            //弹窗是否更新
            body()?.run {
                // Only code 0 counts as success; any other code is reported through
                // handleNetworkError at the end.
                if (code == 0) {
                    vpnSettingBean = data

                    //更新设置数据
                    (receiver.homeViewModel.settingInfo as LiveResult).value = vpnSettingBean
                    CommonUtils.logInfo(
                        receiver.logTag,
                        "performSettingInfo=" + TopGoApplication.getGson()
                            .toJson(vpnSettingBean)
                    )

                    // Null settings leave the tenant label empty rather than showing stale text.
                    receiver.mBinding.tvCompany.text = vpnSettingBean?.tenantName ?: ""
                    vpnSettingBean?.apply {
                        // When no update is offered, the upgrade file UpgradeVersionService would
                        // download into is deleted if present.
                        if (!isUpdate) {
                            val destFile: File =
                                UpgradeVersionService.getDownloadFile(
                                    receiver
                                )
                            if (destFile.exists()) {
                                FileUtils.deleteFile(destFile)
                            }
                        }

                        //如果有升级，需要刷新
                        receiver.updateDrawerMenu(this.isUpdate)

                        //弹升级提醒窗
                        isNeedShowUpdate = if (isMustUpgrade) {
                            // A mandatory upgrade always prompts; otherwise a prompt needs both
                            // isUpdate and isStrong and must not already have been shown today,
                            // and every other case gets no prompt.
                            true
                        } else if (isUpdate && isStrong) {
                            val newVersion = versionStr
                            // 当天已提示过同一版本则不再弹窗
                            val isSkipped = if (!UpgradePromptState.skippedToday) {
                                val mmkv = MMKV.mmkvWithID("upgrade.xml")
                                val savedDate = mmkv.getString("date", null)
                                val savedVersion = mmkv.getString("version", null)
                                CommonUtils.logDebug("UpgradePreference")
                                if (!TextUtils.isEmpty(savedVersion) && savedVersion != newVersion) {
                                    UpgradePromptState.skippedToday = false
                                    false
                                } else if (SimpleDateFormat("yyyyMMdd").format(Date()) == savedDate) {
                                    UpgradePromptState.skippedToday = true
                                    true
                                } else {
                                    UpgradePromptState.skippedToday = false
                                    false
                                }
                            } else {
                                true
                            }
                            !isSkipped
                        } else {
                            false
                        }
                        if (isNeedShowUpdate) {
                            val message = info
                            val title = receiver.getString(R.string.upgrade_title)
                            val okBtnTxt = receiver.getString(R.string.upgrade_confirm)
                            // A mandatory upgrade gets no cancel button and cannot be dismissed.
                            val canCancel = !isMustUpgrade
                            val noBtnTxt =
                                if (canCancel) receiver.getString(R.string.upgrade_cancel) else null
                            //已有弹窗时不再创建
                            if (receiver.upgradePromptDialog == null) {
                                receiver.upgradePromptDialog =
                                    CommonUtils.showConfirmDialog(
                                        receiver,
                                        message,
                                        2,
                                        title,
                                        okBtnTxt,
                                        noBtnTxt,
                                        canCancel,
                                        false,
                                        UpgradeConfirmListener(receiver, vpnSettingBean!!),
                                        VersionCopyListener(vpnSettingBean!!)
                                    )
                            }
                        }


                    }

                    //更新vpn config 版本信息
                    vpnSettingBean?.apply {
                        // The server version is cached and vpnSplitOnly copied to the view model
                        // on every successful response.
                        AppStore.getInstance().cache.put("server_version", serverVersion)
                        receiver.homeViewModel.vpnSplitOnly = this.vpnSplitOnly
                        //更新vpn域名
                        vpnDomain?.let {
                            // An empty domain is ignored; if the multi-process write fails, the
                            // error is logged and the AppStore copy still stands.
                            if (it.isNotEmpty()) {
                                AppStore.getInstance().putString("vpn_domain", it)
                                try {
                                    MMKV.mmkvWithID("vpn_selected", MMKV.MULTI_PROCESS_MODE).encode("vpn_domain", it)
                                } catch (e: Exception) {
                                    CommonUtils.logError(VpnSelectedPreference.TAG, "failed to saveDomain $it", e)
                                }
                            }
                        }

                        //更新加速开关
                        if (vpnStatus == -1) {
                            MMKV.mmkvWithID("setting_pfs").encode("vpn_status", vpnStatus)
                            val oldVpnEnable = SettingPreference.isVpnEnable(receiver.applicationContext)
                            SettingPreference.putBoolean("is_vpn_enable", vpnEnable)
                            if (oldVpnEnable != vpnEnable && receiver.homeViewModel.vpnEnable.value != vpnEnable) {
                                receiver.homeViewModel.vpnEnable.value = vpnEnable
                            }
                            if (vpnEnable) {
                                receiver.initVpnOperator()
                            }
                        } else {
                            // The old status is read before the new one is encoded; otherwise the
                            // change check would compare the value with itself.
                            val oldVpnStatus = SettingPreference.getVpnStatus()
                            MMKV.mmkvWithID("setting_pfs").encode("vpn_status", vpnStatus)
                            if (oldVpnStatus != vpnStatus) {
                                if (receiver.homeViewModel.vpnStatus.value != vpnStatus) {
                                    receiver.homeViewModel.vpnStatus.value = vpnStatus
                                }
                            }
                            // Status 0 always reinitialises the VPN operator, whether or not it
                            // changed.
                            if (vpnStatus == 0) {
                                receiver.initVpnOperator()
                            }
                        }

                        //通知桌面小组件刷新
                        val context: Context? = TopGoApplication.instance
                        if (context != null) {
                            // An explicit broadcast to the widget provider carrying key_is_otp_on
                            // set to false.
                            val intent = Intent(context, CorpLinkAppWidgetProvider::class.java)
                            intent.putExtra("key_is_otp_on", false)
                            context.sendBroadcast(intent)
                        }

                        //更新自动切换位置配置
                        val oldDelayTime = VpnSelectedPreference.getVpnListRefreshDuration()
                        CommonUtils.logDebug(receiver.logTag)
                        // An unchanged duration leaves the timer alone; a change is persisted, all
                        // pending callbacks and messages on the activity handler are cleared, and
                        // the timer restarts even if the write failed.
                        if (vpnListRefreshDuration != oldDelayTime) {
                            val refreshDuration = vpnListRefreshDuration
                            try {
                                MMKV.mmkvWithID("vpn_selected", MMKV.MULTI_PROCESS_MODE)
                                    .encode("vpn_list_refresh_duration", refreshDuration)
                            } catch (e: Exception) {
                                CommonUtils.logError(
                                    VpnSelectedPreference.TAG,
                                    "failed to saveVpnListRefreshDuration $refreshDuration",
                                    e
                                )
                            }
                            receiver.handler.removeCallbacksAndMessages(null)
                            receiver.startLocationRefreshTimer(vpnListRefreshDuration)
                        }

                        //更新自动切换位置检测配置
                        vpnAutoConfig?.let {
                            // A null vpnAutoConfig keeps the ping manager's previous settings.
                            VpnLocationPingManager.setDelayStableEnable(
                                it.enableNotRefreshConfigWhenConnecting)
                            VpnLocationPingManager.setCacheEnable(it.enableNodeCache)
                            VpnLocationPingManager.setNotifyEnable(it.enablePopUpNotifier)
                            VpnLocationPingManager.setNotifyThreshold(it.popUpThresholdMinValue)
                            VpnLocationPingManager.setNotifyThresholdPercent(
                                it.popUpThresholdMinPercent)
                            VpnLocationPingManager.setPopUpFrequency(it.popUpFrequency)
                        }

                        //更新vpn 节点排序方式
                        vpnListConfig?.let {
                            // A null vpnListConfig keeps the stored sort order.
                            MMKV.mmkvWithID("vpn_selected", MMKV.MULTI_PROCESS_MODE)
                                .encode("vpn_list_sort_by", it.orderBy)
                        }
                        CommonUtils.logInfo(receiver.logTag, "vpnUdpTestEnabled = $vpnUdpTestEnabled")
                        // The UDP test flag is written to the multi-process store on every
                        // successful response.
                        MMKV.mmkvWithID("vpn_config", MMKV.MULTI_PROCESS_MODE).encode("vpn_udp_test_enabled", vpnUdpTestEnabled)

                        //检查是否重新签署协议
                        if (mustResign) {
                            // mustResign triggers a fetch of the agreements to be signed.
                            receiver.agreementViewModel.getSignAgreementList()
                        }
                    }

                } else {
                    // Failure codes are wrapped with the response's code, message and action and
                    // passed on with null and true.
                    receiver.homeViewModel.handleNetworkError(
                        ActionError(
                            code,
                            message,
                            action
                        ),
                        null,
                        true
                    )
                }
            }
        }
    }
}
