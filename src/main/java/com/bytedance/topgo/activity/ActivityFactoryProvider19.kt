/*
 * Fetches the held activity's default ViewModel factory at each call, as a Function0, not when
 * constructed.
 */
package com.bytedance.topgo.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class ActivityFactoryProvider19(activity: ComponentActivity) : Function0<ViewModelProvider.Factory> {
	private val owner = activity
	override fun invoke(): ViewModelProvider.Factory = owner.getDefaultViewModelProviderFactory()
}
