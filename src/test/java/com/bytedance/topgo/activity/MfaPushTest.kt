package com.bytedance.topgo.activity

import android.content.Intent
import com.bytedance.topgo.AppStart
import com.bytedance.topgo.viewmodel.MfaPushConfirmViewModel
import com.nova.novalink.R
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.newPush
import standin.web

/** A sign-in elsewhere asks alice to approve it: the push list gives it to MfaPushConfirmActivity, which approves or denies. */
@RunWith(RobolectricTestRunner::class)
class MfaPushTest {
    private val server get() = AppStart.server

    @Before
    fun signIn() {
        AppStart.signIn()
    }

    private fun answer(button: Int): String? {
        val id = server.newPush("alice", "Laptop")
        val list = MfaPushConfirmViewModel(RuntimeEnvironment.getApplication()).apply { fetchMfaPushInfo() }.mfaPushInfo
        AppStart.waitFor { list.value != null }
        val intent = Intent(RuntimeEnvironment.getApplication(), MfaPushConfirmActivity::class.java).putExtra("push_info", list.value!!.first { it.messageId == id })
        val screen = Robolectric.buildActivity(MfaPushConfirmActivity::class.java, intent).setup().get()
        screen.findViewById<android.view.View>(button).performClick()
        AppStart.waitFor { server.web.pushes[id]!!["answer"] != null }
        return server.web.pushes[id]!!["answer"] as String?
    }

    @Test
    fun approve() = assertEquals("confirm", answer(R.id.btn_confirm))

    @Test
    fun deny() = assertEquals("cancel", answer(R.id.btn_cancel))
}
