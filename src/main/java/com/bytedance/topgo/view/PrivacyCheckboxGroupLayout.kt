package com.bytedance.topgo.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import com.bytedance.topgo.bean.AgreementBean

/**
 * One checkbox per agreement item of the bound bean; ticking a box sets the item's agreed flag.
 * All are checked when every required item is agreed.
 */
class PrivacyCheckboxGroupLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    private var agreement: AgreementBean? = null
    private var cbClickListener: OnClickListener? = null

    init {
        orientation = VERTICAL
    }

    fun bindAgreement(bean: AgreementBean) {
        agreement = bean
        removeAllViews()
        bean.getAgreementList()?.forEach { item ->
            addView(CheckBox(context).apply {
                text = item.getCopy()
                isChecked = item.isAgreed()
                setOnClickListener { v: View ->
                    item.setAgreed(isChecked)
                    cbClickListener?.onClick(v)
                }
            })
        }
    }

    fun isAllChecked(): Boolean = agreement?.getAgreementList()?.all { !it.getRequired() || it.isAgreed() } ?: true

    fun setOnCbClickListener(listener: OnClickListener?) {
        cbClickListener = listener
    }
}
