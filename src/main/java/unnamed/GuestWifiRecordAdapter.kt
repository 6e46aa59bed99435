/*
 * RecyclerView adapter for a mixed guest Wi-Fi list held in recordsBeanList, where each bean's
 * viewType picks a layout: 1002 section header, 1003 record row, 1004 section end, and any other
 * value the guest info form. The form row draws from adapter state (baseTimeMillis,
 * selectedReason, wifiSetting), while the other rows draw from their bean. Taps are only forwarded
 * through the nullable ValueCallback fields and change no adapter state. The owner must update
 * those fields or the list and then notify the adapter for new values to appear.
 */
package unnamed

import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.topgo.TopGoApplication
import com.bytedance.topgo.bean.GuestWifiRecordBean
import com.bytedance.topgo.bean.WifiSettingBean
import com.nova.novalink.R
import java.util.Calendar

class GuestWifiRecordAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Receives the record when its retry view is tapped; that view is visible only for status 3.
     */
    var onRetryClick: ValueCallback<in GuestWifiRecordBean>? = null
    /**
     * Receives the record when a row whose status is not 3 is tapped.
     */
    var onRecordClick: ValueCallback<in GuestWifiRecordBean>? = null
    var onPhoneClick: ValueCallback<in String>? = null
    //点击输入原因
    var onReasonClick: ValueCallback<in String?>? = null
    //点击输入预计访问时间
    var onTimeClick: ValueCallback<in Long?>? = null
    //点击选择申请码或验证码
    var onStatusClick: ValueCallback<in Int>? = null
    //Wi-Fi 设置信息
    var wifiSetting: WifiSettingBean? = null
    //Record列表
    val recordsBeanList = mutableListOf<GuestWifiRecordBean>()
    // 访问时间 时间戳
    var baseTimeMillis: Long = System.currentTimeMillis()
    // 访问原因：1:约见客户，2:面试，3:客户来访，4:探望朋友，5:维修，6:其他
    var selectedReason: Int = 1

    /**
     * Chooses the layout from the code returned by getItemViewType.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        CommonUtils.log("GuestWifiRecordAdapter")
        return when (viewType) {
            1002 -> {
                val layout = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_guest_record_section, parent, false)
                SectionViewHolder(ItemGuestRecordSectionBinding.bind(layout))
            }
            1003 -> {
                val layout = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_guest_record, parent, false)
                RecordViewHolder(ItemGuestRecordBinding.bind(layout))
            }
            1004 -> {
                val layout = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_guest_record_section_end, parent, false)
                SectionEndViewHolder(ItemGuestRecordSectionEndBinding.bind(layout))
            }
            else -> {
                // Fallback for every other viewType, inflated with attachToParent false as
                // RecyclerView requires.
                GuestInfoViewHolder(LayoutGuestInfoBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            }
        }
    }

    override fun getItemCount() = recordsBeanList.size

    /**
     * bean.viewType is used as is, so each bean must carry one of the codes handled in
     * onCreateViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        val bean = recordsBeanList[position]
        CommonUtils.log("GuestWifiRecordAdapter")
        return bean.viewType
    }

    /**
     * SectionEndViewHolder matches no branch, so nothing is bound to it. Holders are recycled, so
     * a branch must reset whatever a previous bind may have set, as the record branch does for its
     * root click listener.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val bean = recordsBeanList[position]
        when (holder) {
            is GuestInfoViewHolder -> {
                val binding = holder.binding

                binding.tvTime.text = formatRecordTime(baseTimeMillis)
                binding.tvReason.text = getReasonText(selectedReason)

                binding.tvTime.setOnClickListener {
                    onTimeClick?.onCallback(null)
                }
                binding.ivArrTime.setOnClickListener {
                    onTimeClick?.onCallback(null)
                }
                binding.tvReason.setOnClickListener {
                    onReasonClick?.onCallback(null)
                }
                binding.ivArrReason.setOnClickListener {
                    onReasonClick?.onCallback(null)
                }
                binding.btnMode1.setOnClickListener {
                    onStatusClick?.onCallback(1)
                }
                binding.btnQrcode.setOnClickListener {
                    onStatusClick?.onCallback(2)
                }
                //多租户时，租户表单信息
                val wifiSettingBean = wifiSetting
                // Form configuration from the tenant setting; with no setting, only the time,
                // reason and click listeners above are applied.
                if (wifiSettingBean != null) {
                    val settingBean = wifiSettingBean.guestSetting
                    if (settingBean != null) {
                        // 显示对应按钮
                        if (settingBean.enableQR == true) {
                            binding.btnQrcode.visibility = View.VISIBLE
                        } else {
                            binding.btnQrcode.visibility = View.GONE
                        }
                        if (settingBean.enablePass == true) {
                            binding.btnMode1.visibility = View.VISIBLE
                        } else {
                            binding.btnMode1.visibility = View.GONE
                        }
                        // The label of the button that sends status 1 depends on isNotifyBySms:
                        // true gives the SMS text, false the password text.
                        binding.btnMode1.text = if (settingBean.isNotifyBySms) {
                            TopGoApplication.getInstance().getString(R.string.guest_wifi_sms_btn)
                        } else {
                            TopGoApplication.getInstance().getString(R.string.guest_wifi_password_btn)
                        }
                        //有效时长
                        if (settingBean.expiration == null) {
                            binding.tvEffective.visibility = View.GONE
                        } else {
                            binding.tvEffective.visibility = View.VISIBLE
                            val expiration = settingBean.expiration
                            // 24 hours is shown as the one-day string; any other value, for
                            // example 8, goes into the hours string as guest_wifi_expiration_hours
                            // with 8.
                            if (expiration != null && expiration == 24) {
                                binding.tvEffective.text =
                                    TopGoApplication.getInstance().getString(
                                        R.string.guest_wifi_label_expiration,
                                        TopGoApplication.getInstance().getString(R.string.guest_wifi_expiration_oneday)
                                    )
                            } else {
                                binding.tvEffective.text =
                                    TopGoApplication.getInstance().getString(
                                        R.string.guest_wifi_label_expiration,
                                        TopGoApplication.getInstance().getString(R.string.guest_wifi_expiration_hours, settingBean.expiration)
                                    )
                            }
                        }
                        //表单配置，字段不需要展示
                        val inputTypes = settingBean.inputTypes
                        // A null inputTypes keeps every field. A list lacking "reason" hides the
                        // reason label, arrow, value and line2, and one lacking "time" hides the
                        // time group and line1. This code only ever hides these views.
                        if (inputTypes != null) {
                            if (!inputTypes.contains("reason")) {
                                binding.tvReasonLabel.visibility = View.GONE
                                binding.ivArrReason.visibility = View.GONE
                                binding.tvReason.visibility = View.GONE
                                binding.line2.visibility = View.GONE
                            }
                            if (!inputTypes.contains("time")) {
                                binding.tvTime.visibility = View.GONE
                                binding.tvTimeLabel.visibility = View.GONE
                                binding.ivArrTime.visibility = View.GONE
                                binding.line1.visibility = View.GONE
                            }
                        }
                    }
                }
            }
            is RecordViewHolder -> {
                val binding = holder.binding

                binding.tvPhone.text = bean.mobile

                // Record times are epoch seconds, hence the multiplication by 1000. A null time
                // sets null text.
                binding.tvTime.text = bean.time?.let { formatRecordTime(it * 1000L) }
                val reasonText = bean.reason?.let { getReasonText(it) }
                binding.tvReason.text = reasonText
                // The divider is hidden when the reason is null or outside 1 to 6, since both give
                // empty text.
                binding.line1.visibility = if (TextUtils.isEmpty(reasonText)) View.GONE else View.VISIBLE
                // 状态显示
                when (bean.status) {
                    // Per the string names, status 1 is not yet active, 2 is active and 3 is
                    // expired.
                    1 -> {
                        binding.tvStatus.setBackgroundResource(R.drawable.bg_guest_record_tobe_valid)
                        binding.tvStatus.setTextColor(TopGoApplication.getInstance().resources.getColor(R.color.text_color_ff9a2e))
                        binding.tvStatus.text = TopGoApplication.getInstance().getString(R.string.guest_wifi_status_not_active)
                    }
                    2 -> {
                        binding.tvStatus.setBackgroundResource(R.drawable.bg_guest_record_valid)
                        binding.tvStatus.setTextColor(TopGoApplication.getInstance().resources.getColor(R.color.text_color_00b42a))
                        binding.tvStatus.text = TopGoApplication.getInstance().getString(R.string.guest_wifi_status_active)
                    }
                    3 -> {
                        binding.tvStatus.setBackgroundResource(R.drawable.bg_guest_record_invalid)
                        binding.tvStatus.setTextColor(Color.WHITE)
                        binding.tvStatus.text = TopGoApplication.getInstance().getString(R.string.guest_wifi_status_expired)
                    }
                }
                // 过期显示重试
                binding.tvRetry.visibility = if (bean.status == 3) View.VISIBLE else View.GONE
                // 申请码 or 验证码
                binding.ivArr.setImageResource(if(bean.type == 3) R.drawable.ic_scan else R.drawable.ic_guest_arr_right)
                // Expired rows swap the arrow for the retry view.
                binding.ivArr.visibility = if (bean.status == 3) View.GONE else View.VISIBLE
                // 点击详情
                if (bean.status != 3)
                    // Both branches set the listener, so a recycled holder never keeps a detail
                    // click from an earlier non-expired row.
                    binding.root.setOnClickListener {
                        onRecordClick?.onCallback(bean)
                    }
                else
                    binding.root.setOnClickListener(null)
                // 重试
                binding.tvRetry.setOnClickListener {
                    onRetryClick?.onCallback(bean)
                }
            }
            is SectionViewHolder -> {
                val binding = holder.binding
                binding.tvSection.text = bean.sectionTitle
            }
        }
    }

    /**
     * Holds its binding so the section title can be set on bind.
     */
    class SectionViewHolder(val binding: ItemGuestRecordSectionBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Keeps no binding because nothing is bound to the section end row.
     */
    class SectionEndViewHolder(binding: ItemGuestRecordSectionEndBinding) : RecyclerView.ViewHolder(binding.root)

    inner class RecordViewHolder(val binding: ItemGuestRecordBinding) : RecyclerView.ViewHolder(binding.root)

    inner class GuestInfoViewHolder(val binding: LayoutGuestInfoBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * time is epoch milliseconds. The result is the date in guest_wifi_record_date_format, a
     * space, then DateFormatter.formatCalendar (the weekday) of the same instant in the default time zone.
     */
    fun formatRecordTime(time: Long): String {
        /**
         * The Calendar is set to the same instant, so the weekday always matches the formatted
         * date.
         */
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = time
        return "${DateFormatter.formatDate(time, TopGoApplication.getInstance().getString(R.string.guest_wifi_record_date_format))} ${DateFormatter.formatCalendar(calendar)}"
    }

    /**
     * Codes follow selectedReason's list. Any other code gives "", which also hides the record
     * divider.
     */
    fun getReasonText(reason: Int): String {
        return when (reason) {
            1 -> TopGoApplication.getInstance().getString(R.string.guest_wifi_reason_meeting)
            2 -> TopGoApplication.getInstance().getString(R.string.guest_wifi_reason_interview)
            3 -> TopGoApplication.getInstance().getString(R.string.guest_wifi_reason_customer)
            4 -> TopGoApplication.getInstance().getString(R.string.guest_wifi_reason_friends)
            5 -> TopGoApplication.getInstance().getString(R.string.guest_wifi_reason_fix)
            6 -> TopGoApplication.getInstance().getString(R.string.guest_wifi_reason_other)
            else -> ""
        }
    }
}
