package com.bytedance.topgo.base.diagnose

/** A self-check of one address the user typed. */
class UserSelfDiagnoseBean {
    var url: String? = null
}
