package com.bytedance.topgo.activity

class RefreshHomeTask (
    val kind: Int,
    val target: Any?,
    val extra: Any?
) : Runnable {
	override fun run() {
		// Kinds 0 and 1 both refresh the home fragment; any other kind is rejected
		if (kind != 0 && kind != 1) throw NullPointerException()
		// Target must be a MainActivity or the cast throws; a null home fragment is skipped.
		val activity = target as MainActivity
		val homeFragment = activity.getHomeFragment()
		if (homeFragment != null) homeFragment.showVpnToggleDialog()
	}
}
