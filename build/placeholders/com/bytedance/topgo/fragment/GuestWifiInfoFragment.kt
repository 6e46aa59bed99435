// Build placeholder: linked only while src/main/java's own GuestWifiInfoFragment.kt is in build/excluded-sources.txt.
package com.bytedance.topgo.fragment

class GuestWifiInfoFragment : androidx.fragment.app.Fragment()
