/*
 * Carries a pushed confirmation that Gson fills from snake_case JSON keys, and passes it between
 * Android components as a Parcelable. writeToParcel writes the nine fields in one fixed order, and
 * the Parcel constructor reads them back in that same order, so adding or moving a field means
 * changing both together. CREATOR rebuilds each instance through that constructor.
 */
package com.bytedance.topgo.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/** A pushed sign-in confirmation; expiredAt is in seconds. */
class MfaPushInfoBean() : Parcelable {
    @SerializedName("message_id") var messageId: String? = null
    @SerializedName("expired_at") var expiredAt = 0L
    @SerializedName("is_scene_vpn") var isSceneVpn = false
    @SerializedName("title") var title: String? = null
    @SerializedName("content") var content: String? = null
    @SerializedName("source_device_name") var sourceDeviceName: String? = null
    @SerializedName("source_ip") var sourceIp: String? = null
    @SerializedName("confirm_btn_text") var confirmBtnText: String? = null
    @SerializedName("cancel_name") var cancelName: String? = null

    constructor(p: Parcel) : this() {
        messageId = p.readString()
        expiredAt = p.readLong()
        // isSceneVpn travels as an int: 1 reads back as true and any other value as false.
        isSceneVpn = p.readInt() == 1
        title = p.readString()
        content = p.readString()
        sourceDeviceName = p.readString()
        sourceIp = p.readString()
        confirmBtnText = p.readString()
        cancelName = p.readString()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(messageId)
        dest.writeLong(expiredAt)
        dest.writeInt(if (isSceneVpn) 1 else 0)
        dest.writeString(title)
        dest.writeString(content)
        dest.writeString(sourceDeviceName)
        dest.writeString(sourceIp)
        dest.writeString(confirmBtnText)
        dest.writeString(cancelName)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<MfaPushInfoBean> {
            override fun createFromParcel(p: Parcel) = MfaPushInfoBean(p)
            override fun newArray(size: Int) = arrayOfNulls<MfaPushInfoBean>(size)
        }
    }
}
