package com.bytedance.topgo.bean

/** A building (or floor) of the cast-screen room tree, with the rooms under it. */
class CastBuildingBean {
    var buildingStr: String? = null
    val children = ArrayList<CastRoomBean>()
}
