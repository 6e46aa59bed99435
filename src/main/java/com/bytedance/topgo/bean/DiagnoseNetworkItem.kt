/*
 * One diagnosis row holding the check's name, URL and failure reason, all nullable.
 */
package com.bytedance.topgo.bean

class DiagnoseNetworkItem(var name: String? = null, var failReason: String? = null, var url: String? = null)
