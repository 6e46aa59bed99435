/*
 * Shows a guest Wi-Fi form and the user's guest records in one RecyclerView list, and sends apply
 * requests through the activity-scoped GuestWifiViewModel. onViewCreated wires the adapter's click
 * hooks to nested callback classes, which either check input and call applyGuestWifi or open a
 * record in another activity. refreshList flattens futureRecords and historyRecords into header,
 * section title, record and divider rows and replaces the adapter's list in one pass. Records are
 * requested with getRecords using page and pageSize, first when the view is created and again on
 * each load-more. Results from mRecords and mApplyResult come back through observers bound to the
 * view lifecycle.
 */
package com.bytedance.topgo.fragment

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.topgo.activity.GuestWifiPasswordActivity
import com.bytedance.topgo.activity.ScannerNativeActivity
import com.bytedance.topgo.bean.GuestWifiRecordBean
import com.bytedance.topgo.viewmodel.GuestWifiViewModel
import com.nova.novalink.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import unnamed.BaseDialogFragment
import unnamed.GuestWifiDatePickerBuilder
import unnamed.ValueCallback
import unnamed.CommonUtils
import unnamed.FragmentGuestWifiInfoBinding
import unnamed.GuestWifiDateCallback
import unnamed.GuestWifiDatePickerView
import unnamed.GuestWifiListObserver
import unnamed.GuestWifiReasonCallback
import unnamed.GuestWifiReasonPickerView
import unnamed.GuestWifiRecordAdapter
import unnamed.GuestWifiRecordObserver
import unnamed.ListUtils
import unnamed.RecordScrollRunnable
import unnamed.GuestWifiReasonPickerBuilder

class GuestWifiInfoFragment : BaseDialogFragment() {
    companion object {
        const val ZERO = 0
    }

    val TAG = "GuestWifiInfoFragment"
    /**
     * Scoped to the host activity, so every fragment of that activity that uses activityViewModels
     * gets this same view model and its wifiSetting.
     */
    private val viewModelDelegate: GuestWifiViewModel by activityViewModels()
    /**
     * Page index passed to getRecords; the first request and every load-more send its current
     * value.
     */
    var page = 0
    /**
     * Created without a Looper argument, so it posts to the thread that constructs the fragment;
     * RecordRetryCallback delays its scroll through it.
     */
    val handler = Handler()
    val pageSize = 10

    lateinit var binding: FragmentGuestWifiInfoBinding
    var adapter: GuestWifiRecordAdapter? = null

    /**
     * Rows for the future and history sections; refreshList reads only these two lists, so they
     * must be filled before it is called for records to appear.
     */
    val futureRecords = ArrayList<GuestWifiRecordBean>()
    val historyRecords = ArrayList<GuestWifiRecordBean>()

    fun getViewModel(): GuestWifiViewModel {
        return viewModelDelegate
    }

    /**
     * Last notifyType passed to applyGuestWifi: 1 or 2 from PhoneInputCallback, 3 from
     * PhoneInputQrCallback.
     */
    var applyType: Int? = null
    /**
     * Adds time and reason only when the guest setting's inputTypes asks for them, and with no
     * setting loaded both are sent as null. The timestamp arrives in milliseconds and is sent in
     * seconds by integer division, so 90,500 becomes 90.
     */
    fun applyGuestWifi(phone: String, timestamp: Long, idx: Int, notifyType: Int) {
        applyType = notifyType
        val isInputReason =
            getViewModel().wifiSetting.value?.guestSetting?.inputTypes?.contains("reason") == true
        val isInputTime =
            getViewModel().wifiSetting.value?.guestSetting?.inputTypes?.contains("time") == true

        getViewModel().applyGuestWifi(
            phone,
            if (isInputTime) timestamp / 1000 else null,
            if (isInputReason) idx else null,
            notifyType,
        )
    }

    /**
     * Rebuilds the adapter's rows from scratch: the header always comes first, and each non-empty
     * section adds a title row, its records and a divider. For example, two future rows of
     * viewType 1003, one with an empty mobile, and no history give four rows: header, title, one
     * record, divider. Nothing changes while adapter is null.
     */
    fun refreshList() {
        val list = ArrayList<GuestWifiRecordBean>()

        // header item
        val holder = GuestWifiRecordBean()
        holder.viewType = 1001
        list.add(holder)

        if (futureRecords.isNotEmpty()) {
            val sectionBean = GuestWifiRecordBean()
            sectionBean.viewType = 1002
            sectionBean.sectionTitle = getString(R.string.guest_wifi_records_section_future)
            list.add(sectionBean)
            list.addAll(futureRecords)

            val divider = GuestWifiRecordBean()
            divider.viewType = 1004
            list.add(divider)
        }

        if (historyRecords.isNotEmpty()) {
            val sectionBean = GuestWifiRecordBean()
            sectionBean.viewType = 1002
            sectionBean.sectionTitle = getString(R.string.guest_wifi_records_section_history)
            list.add(sectionBean)
            list.addAll(historyRecords)

            val divider = GuestWifiRecordBean()
            divider.viewType = 1004
            list.add(divider)
        }
        // The adapter's list is cleared and refilled in place rather than replaced, and
        // notifyDataSetChanged then redraws every row.
        adapter?.recordsBeanList?.clear()
        // record items without a mobile number are left out
        list.forEach {
            if (it.viewType != 1003) {
                adapter?.recordsBeanList?.add(it)
            } else if (!it.mobile.isNullOrEmpty()) {
                adapter?.recordsBeanList?.add(it)
            }
        }
        adapter?.notifyDataSetChanged()
    }

    /**
     * Returns without action for a null record or a status of 3. Type 3 goes to
     * ScannerNativeActivity; any other type goes to GuestWifiPasswordActivity after the record
     * gets the current expiration and Wi-Fi name, which changes the passed object itself.
     */
    fun openRecord(item: GuestWifiRecordBean?) {
        if (item == null) {
            return
        }
        if (item.status == 3) {
            return
        }

        if (item.type == 3) {
            val intent = Intent(activity, ScannerNativeActivity::class.java)
            intent.putExtra("guest_info", item)
            startActivity(intent)
        } else {
            val intent = Intent(activity, GuestWifiPasswordActivity::class.java)

            item.period = getViewModel().wifiSetting.value?.guestSetting?.expiration
            item.wifiName = getViewModel().wifiSetting.value?.guestSetting?.wifiName
            intent.putExtra("guest_wifi_pwd", item)
            startActivity(intent)
        }
    }

    /**
     * Checks the phone typed in the form, then applies with the adapter's chosen time and reason.
     * Null or empty input, which includes a header row that is not laid out, shows the 'none'
     * toast, and a number rejected by ListUtils.isPhoneNumber shows the 'wrong' toast. Nothing is
     * sent in those cases, nor when the adapter or guest setting is missing. notifyType is 1 when
     * the setting notifies by SMS, otherwise 2.
     */
    class PhoneInputCallback(
        private val fragment: GuestWifiInfoFragment
    ) : ValueCallback<Any?> {
        override fun onCallback(o: Any?) {
            val mobile = o as String?
            if (TextUtils.isEmpty(mobile)) {
                CommonUtils.showToast(R.string.guest_wifi_phone_none)
                return
            }

            if (mobile != null && !ListUtils.isPhoneNumber(mobile)) {
                CommonUtils.showToast(R.string.guest_wifi_phone_wrong)
                return
            }
            val phone = mobile ?: return
            fragment.adapter?.let {
                val guestSetting = fragment.viewModelDelegate.wifiSetting.value?.guestSetting ?: return
                val notifyType = if (guestSetting.isNotifyBySms) 1
                else 2
                fragment.applyGuestWifi(phone, it.baseTimeMillis, it.selectedReason, notifyType)
            }
        }
    }

    /**
     * Same checks as PhoneInputCallback, but always applies with notifyType 3 and does not need a
     * guest setting.
     */
    class PhoneInputQrCallback(
        private val fragment: GuestWifiInfoFragment
    ) : ValueCallback<Any?> {
        override fun onCallback(o: Any?) {
            val mobile = o as String?
            if (TextUtils.isEmpty(mobile)) {
                CommonUtils.showToast(R.string.guest_wifi_phone_none)
                return
            }

            if (mobile != null && !ListUtils.isPhoneNumber(mobile)) {
                CommonUtils.showToast(R.string.guest_wifi_phone_wrong)
                return
            }
            val phone = mobile ?: return
            fragment.adapter?.let {
                fragment.applyGuestWifi(phone, it.baseTimeMillis, it.selectedReason, 3)
            }
        }
    }

    class RecordOpenCallback(
        private val fragment: GuestWifiInfoFragment
    ) : ValueCallback<Any?> {
        override fun onCallback(o: Any?) {
            val record = o as GuestWifiRecordBean?
            fragment.openRecord(record)
        }
    }

    /**
     * For a non-null record, jumps the list to the top and, 500 ms later, runs
     * RecordScrollRunnable with that record on the fragment's handler.
     */
    class RecordRetryCallback(
        private val fragment: GuestWifiInfoFragment
    ) : ValueCallback<Any?> {
        override fun onCallback(msg: Any?) {
            val record = msg as GuestWifiRecordBean?
            record?.let {
                fragment.binding.rvList.scrollToPosition(0)
                fragment.handler.postDelayed(RecordScrollRunnable(it, fragment), 500)
            }
        }
    }


    /**
     * Builds the binding by hand: a layout missing refreshLayout or rv_list throws a
     * NullPointerException naming the id, and a root that is not a ConstraintLayout fails the
     * cast. Inflating with a null parent means the container's layout params are not applied.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = LayoutInflater.from(activity).inflate(R.layout.fragment_guest_wifi_info, null, false)
        // 使用ViewBinding
        val refreshLayout = view.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.refreshLayout))
        val rvList = view.findViewById<RecyclerView>(R.id.rv_list)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.rv_list))
        binding = FragmentGuestWifiInfoBinding(view as ConstraintLayout, refreshLayout, rvList)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both observers are tied to this view's lifecycle, so they stop when it is destroyed.
        viewModelDelegate.mRecords.observe(viewLifecycleOwner, GuestWifiListObserver(this))
        viewModelDelegate.mApplyResult.observe(viewLifecycleOwner, GuestWifiRecordObserver(this))

        //初始化Adapter
        adapter = GuestWifiRecordAdapter()
        // The adapter gets the setting as it is at this moment; later changes to wifiSetting are
        // not passed on here.
        adapter!!.wifiSetting = viewModelDelegate.wifiSetting.value
        adapter!!.notifyDataSetChanged()
        // Opens the date picker; activity!! throws if the fragment is no longer attached. The
        // picked date comes back through GuestWifiDateCallback.
        adapter!!.onTimeClick = object : ValueCallback<Any?> {
            override fun onCallback(ts: Any?) {
                //调用日期选择控件
                val hostActivity = activity!!
                val builder = GuestWifiDatePickerBuilder(hostActivity, hostActivity)
                val datePickerView = builder.createView(builder) as GuestWifiDatePickerView
                datePickerView.onDateSelectedCallback = GuestWifiDateCallback(this@GuestWifiInfoFragment)
                val dialog = datePickerView.createDialog()
                dialog?.show()
            }
        }

        // Opens the reason picker the same way, with the choice reported through
        // GuestWifiReasonCallback.
        adapter!!.onReasonClick = object : ValueCallback<Any?> {
            override fun onCallback(r: Any?) {
                val hostActivity = activity!!
                val builder = GuestWifiReasonPickerBuilder(hostActivity, hostActivity)
                val reasonPickerView = builder.build(builder) as GuestWifiReasonPickerView
                reasonPickerView.onReasonSelectedCallback = GuestWifiReasonCallback(this@GuestWifiInfoFragment)
                val dialog = reasonPickerView.createDialog()
                dialog?.show()
            }
        }
        // The form's apply buttons (1: password or SMS, 2: QR code) send the phone typed in the form.
        adapter!!.onStatusClick = ValueCallback { mode ->
            val phone = (binding.rvList.findViewHolderForAdapterPosition(0) as? GuestWifiRecordAdapter.GuestInfoViewHolder)?.binding?.inputField?.text?.toString()
            (if (mode == 1) PhoneInputCallback(this) else PhoneInputQrCallback(this)).onCallback(phone)
        }
        adapter!!.onRecordClick = RecordOpenCallback(this)
        adapter!!.onRetryClick = RecordRetryCallback(this)

        binding.rvList.adapter = adapter
        // Shows the header row at once, before any records arrive.
        refreshList()

        // First page request; each load-more repeats it with the current page and pageSize.
        getViewModel().getRecords(pageSize, page)
        binding.refreshLayout.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                CommonUtils.log(TAG)
                getViewModel().getRecords(pageSize, page)
            }
        })
    }

    override fun onAfterDestroyView() {}

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
