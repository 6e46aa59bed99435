/*
 * Shows the stored OTP accounts in a vertical RecyclerView inside this frame. loadOtp refills
 * mOtpList from LoadAllOtpTask and rebinds the rows. setEditMode gives the adapter's edit flag and
 * longPressDragEnabled the same value. Leaving edit mode with orderChanged set clears that flag
 * and saves the order on the IO dispatcher.
 */
package com.bytedance.topgo.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.topgo.bean.OTPBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import unnamed.AccountDbProvider
import unnamed.LoadAllOtpTask
import unnamed.OtpDragCallback
import unnamed.OtpListAdapter
import unnamed.OtpPreferences
import unnamed.OtpProvider
import unnamed.SaveOtpOrdersCoroutine

/**
 * The home page's OTP card: the list of the stored accounts with their codes. In edit mode rows
 * can be deleted and dragged; leaving edit mode saves a changed order.
 */
class HomeOtpLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    val logTag = "HomeOtpLayout"
    val mOtpList = ArrayList<OTPBean>()
    val mOtpSp by lazy { OtpPreferences() }
    /**
     * loadOtp refills this same list in place. The cast throws at construction if the store's code
     * source is not an OtpProvider.
     */
    val mAdapter = OtpListAdapter(mOtpList, AccountDbProvider.getOtpSource() as OtpProvider)
    var longPressDragEnabled = false
    var orderChanged = false
    val recyclerView = RecyclerView(context)

    init {
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = mAdapter
        // Drag flags are UP or DOWN and swipe flags are 0, so rows move vertically and are never
        // swiped away.
        ItemTouchHelper(OtpDragCallback(this, ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0))
            .attachToRecyclerView(recyclerView)
        addView(recyclerView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    /** Reads the accounts from the store again. */
    fun loadOtp() {
        // Cleared first so that a reload replaces the rows instead of appending to them.
        mOtpList.clear()
        LoadAllOtpTask().loadAllOtp().forEach { mOtpList.add(it as OTPBean) }
        refresh()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun refresh() {
        mAdapter.notifyDataSetChanged()
    }

    fun setEditMode(edit: Boolean) {
        mAdapter.editMode = edit
        longPressDragEnabled = edit
        if (!edit && orderChanged) {
            // Reset before the save is launched, so toggling again without a new move saves
            // nothing.
            orderChanged = false
            GlobalScope.launch(Dispatchers.IO, block = SaveOtpOrdersCoroutine(this))
        }
        refresh()
    }
}
