/*
 * Casts each callback value to Boolean; null or non-Boolean input throws.
 */
package unnamed

object BooleanCallback : ValueCallback<Any?> {
    override fun onCallback(obj: Any?) {
        var isEnable = obj as Boolean
    }
}
