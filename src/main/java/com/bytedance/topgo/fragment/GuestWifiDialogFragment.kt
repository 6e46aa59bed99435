package com.bytedance.topgo.fragment

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.bytedance.topgo.activity.MainActivity
import com.nova.novalink.R

/**
 * The guest Wi-Fi dialog after a guest's QR code was scanned: type 2 lets the employee choose the
 * guest's account, the others show the guest Wi-Fi notice. canGoBack false keeps it open on back.
 */
class GuestWifiDialogFragment(private val activity: MainActivity, private val type: Int) : DialogFragment() {
    interface OnDialogListener {
        fun items(): Array<String>
        fun onItemChosen(which: Int)
    }

    private var listener: OnDialogListener? = null
    var canGoBack = true
    /** Set once the guest's authorization succeeded. */
    var authSucceeded = false

    fun setOnDialogListener(listener: OnDialogListener) {
        this.listener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        isCancelable = canGoBack
        val chooser = listener
        val builder = AlertDialog.Builder(activity)
        if (type == 2 && chooser != null) {
            builder.setItems(chooser.items()) { _, which -> chooser.onItemChosen(which) }
        } else {
            builder.setView(R.layout.dialog_home_guest_wifi)
        }
        return builder.create()
    }
}
