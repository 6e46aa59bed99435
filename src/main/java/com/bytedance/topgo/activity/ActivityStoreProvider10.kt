/*
 * Fetches the held activity's ViewModelStore at each invoke, as a Function0, not when constructed.
 */
package com.bytedance.topgo.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ActivityStoreProvider10(activity: ComponentActivity) : Function0<ViewModelStore> {
	private val owner = activity
	override fun invoke(): ViewModelStore = owner.getViewModelStore()
}
