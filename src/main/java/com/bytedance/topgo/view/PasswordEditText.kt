/*
 * Inflates the password layout directly into this FrameLayout, hooks the clear icon to
 * ClearPasswordListener, and exposes the typed text as a plain string.
 */
package com.bytedance.topgo.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import unnamed.ClearPasswordListener
import unnamed.LayoutPasswordEditTextBinding

/** A password field with a clear button. */
class PasswordEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    @JvmField
    val binding = LayoutPasswordEditTextBinding.inflate(LayoutInflater.from(context), this)

    init {
        binding.ivClear.setOnClickListener(ClearPasswordListener(this))
    }

    /**
     * Read fresh on each access; an empty field gives "".
     */
    val text: String get() = binding.passwordInput.text.toString()
}
