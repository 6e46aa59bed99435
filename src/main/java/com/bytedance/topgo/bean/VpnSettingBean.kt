/*
 * Holds the settings answer as Gson reads it. The nested UpdateInfo, VpnListConfig and
 * VpnAutoConfig objects stay null when their keys are missing. The md5 and url getters fall back
 * to the nested update's values whenever their own field is null, so callers read one property for
 * both sources.
 */
package com.bytedance.topgo.bean

import com.google.gson.annotations.SerializedName

/** /api/setting: tenant, upgrade and VPN settings (durations in seconds, popUpFrequency in hours). */
class VpnSettingBean {
    @SerializedName("tenant_name") var tenantName: String? = null
    @SerializedName("is_update") var isUpdate = false
    @SerializedName("is_must_upgrade") var isMustUpgrade = false
    @SerializedName("is_strong") var isStrong = false
    @SerializedName("version_str") var versionStr: String? = null
    @SerializedName("info") var info: String? = null
    /** Safe mode rebuilds the setting from the saved update alone: then these are the update's. */
    @SerializedName("md5") var md5: String? = null
        get() = field ?: update?.md5
    /**
     * Same fallback as md5. If url is null and update.url is set, reading url returns update.url,
     * and if both are null it returns null. Setting url still stores only the own field.
     */
    @SerializedName("url") var url: String? = null
        get() = field ?: update?.url
    @SerializedName("update") var update: UpdateInfo? = null
    @SerializedName("server_version") var serverVersion = 0
    @SerializedName("must_resign") var mustResign = false
    @SerializedName("vpn_split_only") var vpnSplitOnly = false
    @SerializedName("vpn_domain") var vpnDomain: String? = null
    /**
     * Starts at -1, not 0, so a missing vpn_status stays apart from a sent 0.
     */
    @SerializedName("vpn_status") var vpnStatus = -1
    @SerializedName("vpn_enable") var vpnEnable = false
    @SerializedName("vpn_list_refresh_duration") var vpnListRefreshDuration = 0
    @SerializedName("vpn_udp_test_enabled") var vpnUdpTestEnabled = false
    @SerializedName("vpn_list_config") var vpnListConfig: VpnListConfig? = null
    @SerializedName("vpn_auto_config") var vpnAutoConfig: VpnAutoConfig? = null

    /**
     * Only md5 and url fall back to this object; the top-level isUpdate, info and isMustUpgrade
     * never read their UpdateInfo counterparts.
     */
    class UpdateInfo {
        @SerializedName("is_update") var isUpdate = false
        @SerializedName("info") var info: String? = null
        @SerializedName("must_upgrade") var mustUpgrade = false
        @SerializedName("md5") var md5: String? = null
        @SerializedName("url") var url: String? = null
    }

    class VpnListConfig {
        @SerializedName("order_by") var orderBy: String? = null
    }

    class VpnAutoConfig {
        @SerializedName("enable_not_refresh_config_when_connecting") var enableNotRefreshConfigWhenConnecting = false
        @SerializedName("enable_node_cache") var enableNodeCache = false
        @SerializedName("enable_pop_up_notifier") var enablePopUpNotifier = false
        @SerializedName("pop_up_threshold_min_value") var popUpThresholdMinValue = 0
        @SerializedName("pop_up_threshold_min_percent") var popUpThresholdMinPercent = 0
        /**
         * popUpFrequency stays 24 unless the JSON sets it; the two threshold values default to 0
         * and the flags to false.
         */
        @SerializedName("pop_up_frequency") var popUpFrequency = 24
    }
}
