package com.bytedance.topgo.richtext.span

import android.graphics.drawable.Drawable

/**
 * One span of a [unnamed.RichText]: each occurrence of [target] in [source] is shown as [type] says
 * (an image span shows [drawable] in its place).
 */
class MySpan(val source: String, val type: SpanType, val target: String) {

    var drawable: Drawable? = null

    enum class SpanType { Image }
}
