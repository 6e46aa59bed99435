package com.bytedance.topgo.base.diagnose

import java.io.Serializable

/** The outcome of one diagnosis check; isChecked turns true once the check has run. */
class DiagnoseItemResult(val type: DiagnoseCheckType) : Serializable {
    var isChecked = false
    var result: DiagnoseResultType? = null
    var msg: String? = null
    var suggest: String? = null

    fun copyFrom(other: DiagnoseItemResult?) {
        if (other == null) return
        isChecked = other.isChecked
        result = other.result
        msg = other.msg
        suggest = other.suggest
    }
}
