package com.bytedance.topgo.activity

import android.content.Intent
import androidx.navigation.findNavController
import com.nova.novalink.R

/** A verified VPN deep link: brings the home page to the front, where the VPN is switched on. */
class ShowHomeFragmentRunnable(val source: String?, val activity: MainActivity, val intent: Intent) : Runnable {
    override fun run() {
        if (activity.getHomeFragment() == null) activity.findNavController(R.id.nav_host_fragment).popBackStack(R.id.nav_home, false)
    }
}
