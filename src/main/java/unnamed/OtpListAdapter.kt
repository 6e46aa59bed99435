/*
 * Binds OTP entries to swipeable rows, each showing a lock, a hidden code, or a live code with a
 * countdown bar. showOtp generates and shows a code and then calls startCountdown, whose animator
 * calls showOtp again when it ends, so a shown row refreshes once per period until cancelAnimation
 * removes the listeners. onBindViewHolder sets the edit-mode controls and click listeners, then
 * calls bindState to choose among the three states. onViewRecycled cancels the animator so that a
 * reused holder does not keep refreshing an item it no longer shows.
 */
package unnamed

import android.annotation.SuppressLint
import android.animation.Animator
import android.animation.ValueAnimator
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.topgo.bean.OTPBean
import com.bytedance.topgo.viewmodel.HomeViewModel
import com.mcxtzhang.swipemenulib.SwipeMenuLayout
import com.nova.novalink.R
import java.util.Date

class OtpListAdapter(
    data: ArrayList<OTPBean>,
    val otpProvider: OtpProvider,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Keeps the list instance that was passed in, so changes the caller makes to that list appear
     * here once the adapter is notified.
     */
    val items = data
    val tag = "HomeOtpAdapter"
    /**
     * Read only in onBindViewHolder, so a change shows on rows only as they are bound again.
     */
    var editMode = false
    var onItemClickListener: ValueCallback<OTPBean>? = null
    var onItemLongClickListener: ValueCallback<OTPBean>? = null

    inner class OtpViewHolder(val binding: ItemHomeOtpBinding) : RecyclerView.ViewHolder(binding.root) {

        /**
         * The running countdown for this row, or null; startCountdown and cancelAnimation keep at
         * most one per holder.
         */
        var animator: ValueAnimator? = null

        /**
         * If generation throws, the error is logged and no new countdown starts, so a row that was
         * refreshed from the animator's end stops refreshing.
         */
        fun showOtp(item: OTPBean) {
            CommonUtils.log(tag)
            try {
                // Any other provider type fails this cast with ClassCastException, which the catch
                // below logs.
                var otp = (otpProvider as DefaultOtpProvider)
                    .generate(item.id)
                // Puts a space after the third character, e.g. 123456 becomes 123 456; codes of
                // three or fewer characters stay whole.
                if (otp.length > 3) {
                    otp = "${otp.substring(0, 3)} ${otp.substring(3)}"
                }
                binding.tvOtp.text = otp
                startCountdown(item)
            } catch (e: Exception) {
                CommonUtils.logError(tag, "[-] failed to get otp", e)
            }
        }

        /**
         * Cancels any previous animator first, so repeated calls never leave two countdowns
         * driving the same bar.
         */
        fun startCountdown(item: OTPBean) {
            cancelAnimation()
            // A zero or negative period falls back to 30 seconds.
            val period = if (item.period > 0) item.period else 30
            // The bar counts in hundredths of a second, so a 30 s period gives a maximum of 3000.
            binding.pbOtp.max = period * 100
            // Corrects the device clock by HomeViewModel.timeDiff before the position in the
            // period is taken.
            val now = System.currentTimeMillis() + HomeViewModel.timeDiff
            // With period 30 and the clock at second 47, this gives 30 - 47 % 30 = 13; the result
            // runs from 1 up to period and is never 0.
            val sec = period - Date(now).seconds % period // 1,2,3,4,...
            // Animates from the remaining time down to empty, e.g. from 1300 to 0 when 13 s are
            // left.
            animator = ValueAnimator.ofInt(sec * 100, 0)
            animator?.apply {
                // With 13 s left the duration is 14000 ms, so the end and the next code come after
                // the period boundary.
                duration = ((sec + 1) * 1000).toLong() // 结尾多出1秒
                addUpdateListener {
                    val value = it.animatedValue as Int
                    binding.pbOtp.progress = value
                }
                addListener(
                    object : Animator.AnimatorListener {
                        override fun onAnimationStart(animation: Animator) {
                        }

                        // Regenerates the code and starts the next countdown, which is what keeps
                        // a shown row looping.
                        override fun onAnimationEnd(animation: Animator) {
                            showOtp(item)
                        }

                        override fun onAnimationCancel(animation: Animator) {

                        }

                        override fun onAnimationRepeat(animation: Animator) {

                        }

                    },
                )
                start()
            }
        }

        /**
         * Listeners are removed before cancel because cancelling a ValueAnimator also calls
         * onAnimationEnd, which would otherwise call showOtp and restart the loop.
         */
        fun cancelAnimation() {
            animator?.removeAllListeners()
            animator?.cancel()
            animator = null
        }

        /**
         * The needs-verify state takes priority over isOtpShow; only the shown state starts a
         * countdown, and the other two stop it.
         */
        fun bindState(bean: OTPBean) {
            when {
                // 待验证状态
                bean.isNeedVerify -> {
                    binding.ivOtpPwd.isVisible = false
                    // isInvisible keeps the hidden views' space in the layout, so the row does not
                    // change height between states.
                    binding.tvOtp.isInvisible = true
                    binding.pbOtp.isInvisible = true
                    binding.ivOtpStatus.setImageResource(R.drawable.ic_otp_lock)
                    cancelAnimation()
                }

                bean.isOtpShow -> {
                    binding.ivOtpPwd.isVisible = false
                    binding.tvOtp.isVisible = true
                    binding.pbOtp.isVisible = true
                    binding.ivOtpStatus.setImageResource(R.drawable.ic_otp_show)
                    showOtp(bean)
                }

                else -> {
                    binding.ivOtpPwd.isVisible = true
                    binding.tvOtp.isInvisible = true
                    binding.pbOtp.isInvisible = true
                    binding.ivOtpStatus.setImageResource(R.drawable.ic_otp_hide)
                    cancelAnimation()
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val bean = items[position]
        // The cast holds only for holders created by this adapter's onCreateViewHolder.
        with(holder as OtpViewHolder) {
            binding.tvOtpEmail.text = "${bean.issuer} ${bean.email}"
            // In edit mode, default and needs-verify entries can neither be swiped nor deleted,
            // and the drag handle takes the status icon's place.
            if (editMode) {
                binding.layoutSwipe.setSwipeEnable(!bean.isDefault && !bean.isNeedVerify)
                binding.ivOtpStatus.isGone = true
                binding.ivOtpDrag.isVisible = true
                binding.ivOtpDel.isInvisible = bean.isDefault || bean.isNeedVerify
            } else {
                binding.layoutSwipe.setSwipeEnable(false)
                binding.ivOtpStatus.isVisible = true
                binding.ivOtpDrag.isGone = true
                binding.ivOtpDel.isGone = true
                CommonUtils.log("HomeOtpLayout")
            }
            // A needs-verify entry hides the issuer and email behind ivOtpHide, whether or not
            // edit mode is on.
            if (bean.isNeedVerify) {
                binding.ivOtpHide.isVisible = true
                binding.tvOtpEmail.isInvisible = true
            } else {
                binding.ivOtpHide.isGone = true
                binding.tvOtpEmail.isVisible = true
            }
            // Listeners are created again on every bind so they refer to the current bean; each
            // view gives OtpActionListener its own number, 0 to 4.
            binding.tvOtp.setOnClickListener(
                OtpCopyClickListener(this)
            )
            binding.ivOtpStatus.setOnClickListener(
                OtpActionListener(0, this, bean)
            )
            binding.tvDelete.setOnClickListener(
                OtpActionListener(1, this, bean)
            )
            binding.ivOtpPwd.setOnClickListener(
                OtpActionListener(2, this, bean)
            )
            binding.ivOtpDel.setOnClickListener(
                OtpActionListener(3, this, bean)
            )
            binding.ivOtpHide.setOnClickListener(
                OtpActionListener(4, this, bean)
            )
            // Runs last and may start a countdown for this bean after cancelling any countdown
            // left from an earlier bind.
            bindState(bean)
        }
    }

    /**
     * Builds the binding by hand, looking up each child view in turn; the first lookup that
     * returns null falls through to the exception below.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_home_otp, parent, false)
        // 记录当前查找的控件ID，用于缺失时报错
        var missingId = R.id.iv_otp_del
        val ivOtpDel = view.findViewById<ImageView>(R.id.iv_otp_del)
        if (ivOtpDel != null) {
            missingId = R.id.iv_otp_drag
            val ivOtpDrag = view.findViewById<ImageView>(R.id.iv_otp_drag)
            if (ivOtpDrag != null) {
                missingId = R.id.iv_otp_hide
                val ivOtpHide = view.findViewById<ImageView>(R.id.iv_otp_hide)
                if (ivOtpHide != null) {
                    missingId = R.id.iv_otp_pwd
                    val ivOtpPwd = view.findViewById<ImageView>(R.id.iv_otp_pwd)
                    if (ivOtpPwd != null) {
                        missingId = R.id.iv_otp_status
                        val ivOtpStatus = view.findViewById<ImageView>(R.id.iv_otp_status)
                        if (ivOtpStatus != null) {
                            // The root view itself is the swipe layout and is passed to the
                            // binding twice, as root and as layoutSwipe.
                            val layoutSwipe = view as SwipeMenuLayout
                            missingId = R.id.pb_otp
                            val pbOtp = view.findViewById<ProgressBar>(R.id.pb_otp)
                            if (pbOtp != null) {
                                missingId = R.id.tv_delete
                                val tvDelete = view.findViewById<TextView>(R.id.tv_delete)
                                if (tvDelete != null) {
                                    missingId = R.id.tv_otp
                                    val tvOtp = view.findViewById<TextView>(R.id.tv_otp)
                                    if (tvOtp != null) {
                                        missingId = R.id.tv_otp_email
                                        val tvOtpEmail = view.findViewById<TextView>(R.id.tv_otp_email)
                                        if (tvOtpEmail != null) {
                                            val binding = ItemHomeOtpBinding(
                                                layoutSwipe, ivOtpDel, ivOtpDrag, ivOtpHide, ivOtpPwd,
                                                ivOtpStatus, layoutSwipe, pbOtp, tvDelete, tvOtp, tvOtpEmail
                                            )
                                            return OtpViewHolder(binding)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the tracked ID into its resource name for the message.
        throw NullPointerException(
            "Missing required view with ID: " + view.resources.getResourceName(missingId)
        )
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        if (holder is OtpViewHolder) {
            // Stops the countdown so that a recycled holder does not regenerate codes for an item
            // it no longer shows.
            holder.cancelAnimation()
        }
    }

}
