package com.bytedance.topgo.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

/** A row of a settings list: its label children from the layout, then a right-aligned text. */
class ItemLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    private val rightText = TextView(context).apply { gravity = Gravity.END }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        addView(rightText, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
    }

    fun setRightText(text: String?) {
        rightText.text = text
    }
}
