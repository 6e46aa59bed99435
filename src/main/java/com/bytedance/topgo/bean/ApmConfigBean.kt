/*
 * Gson maps the server's monitoring config into two nested sections. A missing section stays null
 * and a missing enable stays false; interval and maxReport arrive as strings.
 */
package com.bytedance.topgo.bean

import com.google.gson.annotations.SerializedName

class ApmConfigBean {
    @SerializedName("apmplus") var apmplus: ApmPlus? = null
    @SerializedName("availability") var availability: Availability? = null

    class ApmPlus {
        @SerializedName("enable") var enable = false
    }

    class Availability {
        @SerializedName("enable") var enable = false
        @SerializedName("interval") var interval: String? = null
        @SerializedName("max_report") var maxReport: String? = null
    }
}
