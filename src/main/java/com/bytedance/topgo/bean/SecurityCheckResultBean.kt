/*
 * Wraps the checked items; the list starts as an empty ArrayList, not null.
 */
package com.bytedance.topgo.bean

class SecurityCheckResultBean(@JvmField var securityCheckItemBeanList: List<SecurityCheckItemBean> = ArrayList())
