package com.bytedance.topgo.fragment

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.bytedance.topgo.activity.GuestWifiApplyActivity
import com.bytedance.topgo.activity.MainActivity
import com.nova.novalink.R

/**
 * The guest Wi-Fi dialog after a guest's QR code was scanned: type 2 lets the employee choose the
 * guest's account, type 1 (no guest yet) leads to the guest application, from which the guest's code is
 * scanned again, type 0 shows the guest Wi-Fi notice. canGoBack false keeps it open on back until the
 * guest is admitted.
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

    /** The notice is the fragment's own view (MainActivity closes the dialog once it is visible); the choice is a list. */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (type == 2 && listener != null) return null
        val view = inflater.inflate(R.layout.dialog_home_guest_wifi, container, false)
        // Type 1: the employee has no guest to admit the device as yet; the guest is applied for first.
        if (type == 1) view.findViewById<Button>(R.id.btn_guest_home_help).apply { setText(R.string.guest_wifi_apply_first) }.setOnClickListener {
            startActivity(Intent(activity, GuestWifiApplyActivity::class.java))
        }
        return view
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        isCancelable = canGoBack
        val chooser = listener
        if (type == 2 && chooser != null) {
            return AlertDialog.Builder(activity).setItems(chooser.items()) { _, which -> chooser.onItemChosen(which) }.create()
        }
        return Dialog(activity)
    }
}
