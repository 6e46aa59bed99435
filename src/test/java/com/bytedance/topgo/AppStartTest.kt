package com.bytedance.topgo

import com.bytedance.topgo.activity.ActivateActivity
import com.bytedance.topgo.activity.SplashActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** The app's start: `mvn -q test -Dtest=AppStartTest` launches it and prints and saves each screen. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStartTest {
    /**
     * Trust is switched off after every test, even a failing one, because the trust-store
     * properties are JVM-wide and would otherwise carry over.
     */
    @After
    fun tearDown() = AppStart.trustServer(false)

    @Test
    fun freshLaunchOpensActivation() {
        AppStart.trustServer(true)
        val screens = AppStart.run()
        assertEquals(listOf(SplashActivity::class.java, ActivateActivity::class.java), screens.map { it.activity.javaClass })
    }
}
