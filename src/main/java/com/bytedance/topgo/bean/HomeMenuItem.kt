/*
 * A home menu entry; as a data class, it compares by all four values.
 */
package com.bytedance.topgo.bean

data class HomeMenuItem(val name: String, val icon: Int, val type: Int, val highlight: Boolean = false)
