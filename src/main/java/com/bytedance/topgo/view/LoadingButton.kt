package com.bytedance.topgo.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.nova.novalink.R

/**
 * A button with a loading state: a spinner beside the label (or alone), during which clicks are
 * ignored. hideLoading restores the last label set with setText (or the layout's android:text).
 * The background tells enabled, pressed and loading/disabled apart (loading marks it activated).
 */
class LoadingButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    private val progress = ProgressBar(context)
    private val label = TextView(context)
    private var text: CharSequence? = null
    private var loading = false

    init {
        gravity = Gravity.CENTER
        setBackgroundResource(R.drawable.bg_loading_button)
        label.setTextColor(resources.getColor(R.color.white))
        label.textSize = 16f
        val size = (20 * resources.displayMetrics.density).toInt()
        progress.visibility = View.GONE
        addView(progress, LayoutParams(size, size).apply { marginEnd = size / 2 })
        addView(label, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        val a = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.text))
        setText(a.getText(0))
        a.recycle()
    }

    fun setText(text: CharSequence?) {
        this.text = text
        label.text = text
    }

    fun setTextColor(color: Int) = label.setTextColor(color)

    /** A null counts as false. */
    fun setEnable(enable: Boolean?) {
        isEnabled = enable == true
    }

    fun setOnButtonClicked(listener: OnClickListener?) {
        setOnClickListener { if (!loading) listener?.onClick(it) }
    }

    fun showLoading() {
        loading = true
        isActivated = true
        progress.visibility = View.VISIBLE
        label.visibility = View.GONE
    }

    fun showLoadingText(text: String) {
        loading = true
        isActivated = true
        progress.visibility = View.VISIBLE
        label.text = text
        label.visibility = View.VISIBLE
    }

    fun hideLoading() {
        loading = false
        isActivated = false
        progress.visibility = View.GONE
        label.text = text
        label.visibility = View.VISIBLE
    }
}
