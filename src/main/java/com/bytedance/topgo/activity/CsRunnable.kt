package com.bytedance.topgo.activity

import unnamed.KnockManager
import unnamed.MainHandler

/** Every 10 s drops the kept SPA detect answer, so the next detect asks the server again. */
object CsRunnable : Runnable {
    override fun run() {
        KnockManager.shared.reset()
        MainHandler.handler.postDelayed(this, 10 * 1000L)
    }
}
