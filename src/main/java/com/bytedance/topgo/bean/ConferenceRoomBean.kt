package com.bytedance.topgo.bean

import com.google.gson.annotations.SerializedName

/** A node of the server's room tree (company, building, floor, room). */
class ConferenceRoomBean {
    @SerializedName("id") var id: String? = null
    @SerializedName("name") var name: String? = null
    @SerializedName("device_quantity") var deviceQuantity: Int? = null
    @SerializedName("next") var next: List<ConferenceRoomBean>? = null
    @Transient var buildingStr: String? = null
}
