package com.bytedance.topgo

import android.app.Application

/**
 * The application object: the process-wide context that the screens, stores and utilities reach.
 */
class TopGoApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
    }

    companion object {
        lateinit var instance: TopGoApplication
    }
}
