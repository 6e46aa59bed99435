/*
 * Holds the network settings Gson reads from JSON. employeeSetting and wiredSetting share the
 * EmployeeSetting shape, and guestSetting has its own. The nullable Booleans, such as enable, stay
 * null when the key is absent, which keeps a value that was not sent apart from false. The plain
 * booleans start false and status starts at 0.
 */
package com.bytedance.topgo.bean

import com.google.gson.annotations.SerializedName

/** Employee, wired and guest network settings; status -1 means "use enable", 0 ok, 2 expired. */
class WifiSettingBean {
    @SerializedName("employee_setting") var employeeSetting: EmployeeSetting? = null
    @SerializedName("wired_setting") var wiredSetting: EmployeeSetting? = null
    @SerializedName("guest_setting") var guestSetting: GuestSetting? = null
    @SerializedName("remove_credential_on_logout") var removeCredentialOnLogout = false

    class EmployeeSetting {
        @SerializedName("status") var status = 0
        @SerializedName("enable") var enable: Boolean? = null
        @SerializedName("account") var account: String? = null
        @SerializedName("password") var password: String? = null
        /**
         * The password page shows and copies decryptPassword, not password, and only when
         * hidePassword is false.
         */
        @SerializedName("decrypt_password") var decryptPassword: String? = null
        @SerializedName("hide_password") var hidePassword = false
        @SerializedName("admin_user_name") var adminUserName: String? = null
        @SerializedName("trusted_server_names") var trustedServerNames: List<String>? = null
        @SerializedName("support_auth_types") var supportAuthTypes: List<String>? = null
        /**
         * The pages use only the first entry's name; a null or empty list leaves the shown name
         * null.
         */
        @SerializedName("ssid_list") var ssidList: List<SSID>? = null
        @SerializedName("remove_ssid_list") var removeSsidList: List<String>? = null

        class SSID {
            @SerializedName("name") var name: String? = null
            @SerializedName("is_hide") var isHide = false
        }
    }

    /** expiration is in hours. */
    class GuestSetting {
        @SerializedName("status") var status = 0
        @SerializedName("enable") var enable: Boolean? = null
        @SerializedName("wifi_name") var wifiName: String? = null
        @SerializedName("expiration") var expiration: Int? = null
        @SerializedName("has_account") var hasAccount: Boolean? = null
        @SerializedName("input_types") var inputTypes: List<String>? = null
        @SerializedName("is_notify_by_sms") var isNotifyBySms = false
        @SerializedName("enable_qr") var enableQR: Boolean? = null
        @SerializedName("enable_pass") var enablePass: Boolean? = null
    }
}
