package unnamed

object BooleanCallback : Callback2<Any?> {
    override fun onCallback(obj: Any?) {
        // Throws ClassCastException if obj is not a Boolean.
        var isEnable = obj as Boolean
    }
}
