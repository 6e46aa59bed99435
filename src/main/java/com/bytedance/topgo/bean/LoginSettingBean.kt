/*
 * Field initializers run because the class has a no-argument constructor. So a missing
 * login_orders gives an empty list, missing flags give false, and an absent forgetPassword stays
 * null.
 */
package com.bytedance.topgo.bean

import com.google.gson.annotations.SerializedName

class LoginSettingBean {
    @SerializedName("login_orders") var loginOrders: List<String> = emptyList()
    @SerializedName("enable_ldap") var enableLdap = false
    @SerializedName("enable_corplink") var enableCorplink = false
    @SerializedName("login_account") var loginAccount: List<String>? = null
    @SerializedName("login_user_id_name") var loginUserIdName: String? = null
    @SerializedName("login_ldap_name") var loginLdapName: String? = null
    @SerializedName("forget_password") var forgetPassword: ForgetPassword? = null

    /** type is "tips" (show hint), "link" (open link) or "reset". */
    class ForgetPassword {
        @SerializedName("type") var type: String? = null
        @SerializedName("hint") var hint: String? = null
        @SerializedName("link") var link: String? = null
    }
}
