package com.bytedance.topgo.base.diagnose

import android.content.Context

/** The diagnosis checks. */
enum class DiagnoseCheckType {
    NET_CHECK, PROXY_CHECK, VPN_CHECK, PUBLIC_NETWORK_CHECK, PRIVATE_NETWORK_CHECK, DNS_SELFCHECK, ACCESS_SELFCHECK;

    /** The label string "diagnose_type_<name in lower case>", or the constant's name where there is none. */
    fun getTypeName(context: Context): String {
        val id = context.resources.getIdentifier("diagnose_type_" + name.lowercase(), "string", context.packageName)
        return if (id != 0) context.getString(id) else name
    }
}
