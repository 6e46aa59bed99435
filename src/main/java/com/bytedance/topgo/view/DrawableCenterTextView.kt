package com.bytedance.topgo.view

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** A text view that draws its start drawable and its text together in the middle of the view. */
class DrawableCenterTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    override fun onDraw(canvas: Canvas) {
        val drawable = compoundDrawablesRelative[0]
        if (drawable != null) {
            val content = paint.measureText(text.toString()) + compoundDrawablePadding + drawable.intrinsicWidth
            canvas.save()
            canvas.translate((width - paddingLeft - paddingRight - content) / 2, 0f)
            super.onDraw(canvas)
            canvas.restore()
        } else {
            super.onDraw(canvas)
        }
    }
}
