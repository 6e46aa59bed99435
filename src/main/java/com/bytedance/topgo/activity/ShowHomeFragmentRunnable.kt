package com.bytedance.topgo.activity

import android.content.Intent
import android.net.Uri
import androidx.navigation.findNavController
import com.nova.novalink.R

/**
 * A verified VPN deep link: brings the home page to the front, where the VPN is switched on. When the link
 * started MainActivity, the home page wasn't there yet for handleIntent, so the VPN is switched on from here.
 */
class ShowHomeFragmentRunnable(val source: String?, val activity: MainActivity, val intent: Intent) : Runnable {
    private val homeWasShown = activity.getHomeFragment() != null

    override fun run() {
        if (activity.getHomeFragment() == null) activity.findNavController(R.id.nav_host_fragment).popBackStack(R.id.nav_home, false)
        if (!homeWasShown) activity.getHomeFragment()?.setVpnOnWithRedirect(if (source.isNullOrEmpty()) source
            else Uri.parse(Uri.decode(source)).buildUpon().appendQueryParameter("isVpnOpen", "true").build().toString())
    }
}
