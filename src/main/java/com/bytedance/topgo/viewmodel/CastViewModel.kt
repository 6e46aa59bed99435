/*
 * Loads the conference-room tree for the cast screens and binds a cast receiver to one room. Both
 * calls go through BaseViewModel's launch, each with its own LiveData target and the caller's
 * error callback; the bind call first builds a JSON body from its four string arguments. The api
 * is a getter, so it asks ServiceLocator for a CastScreenApi on every access rather than keeping
 * one.
 */
package com.bytedance.topgo.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.bytedance.topgo.bean.CommonStringResultBean
import com.bytedance.topgo.bean.ConferenceRoomBean
import com.google.gson.JsonObject
import unnamed.BaseViewModel
import unnamed.CastScreenApi
import unnamed.ServiceLocator

/** The meeting-room tree of the cast screens, and binding a receiver to a room. */
class CastViewModel(application: Application) : BaseViewModel(application) {
    val castRoomBean = MutableLiveData<ConferenceRoomBean>()
    val castBindResultBean = MutableLiveData<CommonStringResultBean>()
    private val api get() = ServiceLocator.instance.create(CastScreenApi::class.java)

    fun getCastRoomsList(callback: (Throwable) -> Unit) {
        launch({ api.fetchConferenceRoom() }, castRoomBean, callback)
    }

    fun bindToRoom(roomId: String, sn: String, mac: String, name: String, callback: (Throwable) -> Unit) {
        val body = JsonObject().apply {
            addProperty("room_id", roomId)
            addProperty("sn", sn)
            addProperty("mac", mac)
            addProperty("device_name", name)
        }
        launch({ api.bindCastScreen(createJsonRequestBody(body.toString())) }, castBindResultBean, callback, showErrorToast = true)
    }
}
