/*
 * parse turns the library's JSON text into the bean with Gson and throws JsonSyntaxException on
 * malformed text. For Parcelable, writeToParcel writes the two flags as ints, then the two times,
 * and CREATOR reads them back in the same order.
 */
package com.bytedance.topgo.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

/** The tunnel's handshake state, as the native library reports it (JSON text; times in ms). */
class HandshakeStatusBean(
    @SerializedName("is_send") val isSend: Boolean = false,
    @SerializedName("is_complete") val isComplete: Boolean = false,
    @SerializedName("send_time") val sendTime: Long = 0,
    @SerializedName("complete_time") val completeTime: Long = 0,
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // true is written as 1 and false as 0; on reading, only 1 gives true.
        dest.writeInt(if (isSend) 1 else 0)
        dest.writeInt(if (isComplete) 1 else 0)
        dest.writeLong(sendTime)
        dest.writeLong(completeTime)
    }

    override fun describeContents() = 0

    override fun toString() = "HandshakeStatusBean(isSend=$isSend, isComplete=$isComplete, sendTime=$sendTime, completeTime=$completeTime)"

    companion object {
        @JvmStatic
        fun parse(stat: String): HandshakeStatusBean? = Gson().fromJson(stat, HandshakeStatusBean::class.java)

        @JvmField
        val CREATOR = object : Parcelable.Creator<HandshakeStatusBean> {
            override fun createFromParcel(p: Parcel) =
                HandshakeStatusBean(p.readInt() == 1, p.readInt() == 1, p.readLong(), p.readLong())
            override fun newArray(size: Int) = arrayOfNulls<HandshakeStatusBean>(size)
        }
    }
}
