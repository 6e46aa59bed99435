/*
 * Four mask rectangles (above, left, right and below) tile the area around the frame without
 * overlapping, so the dimming is even. The frame is stroked on top of them.
 */
package com.bytedance.topgo.base.zxing.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/** Laid over the camera preview: dims everything but a centred square frame, which it outlines. */
class ViewfinderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {
    private val mask = Paint().apply { color = 0x60000000 }
    private val frame = Paint().apply {
        color = Color.WHITE
        style = Paint.Style.STROKE
        strokeWidth = 2 * resources.displayMetrics.density
    }

    override fun onDraw(canvas: Canvas) {
        // The frame side is two thirds of the shorter edge, so a 1080×1920 view gives side 720,
        // left 180 and top 600.
        val side = minOf(width, height) * 2f / 3
        val left = (width - side) / 2
        val top = (height - side) / 2
        canvas.drawRect(0f, 0f, width.toFloat(), top, mask)
        canvas.drawRect(0f, top, left, top + side, mask)
        canvas.drawRect(left + side, top, width.toFloat(), top + side, mask)
        canvas.drawRect(0f, top + side, width.toFloat(), height.toFloat(), mask)
        canvas.drawRect(left, top, left + side, top + side, frame)
    }
}
