package com.bytedance.topgo.bean

/** A meeting room that a screen can be bound to. */
class CastRoomBean {
    var id: String? = null
    var roomStr: String? = null
    var fullNameStr: String? = null
    var fullNameStrForShow: String? = null
    var deviceQuantity = 0
}
