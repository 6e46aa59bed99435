/*
 * Lets the user activate the app with a code or a corporate HTTPS address, and shows the
 * confirmation and privacy dialogs. On create, the input is prefilled from a bundled JSON
 * resource, and the description text gets a scan icon and a clickable span. If privacy has not
 * been accepted, the privacy text is fetched. Clicks go through ActivateClickHandler, which calls
 * ActivateViewModel. The observers attached in getViewModel turn the view model's results into
 * dialogs. Verification stays blocked until the privacy flag in AppStore is true, and only
 * PrivacyConfirmCallback sets it.
 */
package com.bytedance.topgo.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDialog
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.bytedance.topgo.TopGoApplication
import com.bytedance.topgo.base.BaseActivity
import com.bytedance.topgo.bean.ActivateInfoBean
import com.bytedance.topgo.richtext.span.MySpan
import com.bytedance.topgo.viewmodel.ActivateViewModel
import com.nova.novalink.R
import java.io.BufferedReader
import java.io.InputStreamReader
import org.json.JSONObject
import unnamed.ActivateClickListener
import unnamed.ActivateDialogClickListener
import unnamed.BaseViewModel
import unnamed.ValueCallback
import unnamed.CommonUtils
import unnamed.ActivityActivateBinding
import unnamed.DismissButtonListener
import unnamed.DisplayUtils
import unnamed.AppStore
import unnamed.LayoutAdjuster
import unnamed.NegativeClickListener
import unnamed.PositiveClickListener
import unnamed.RichText

class ActivateActivity : BaseActivity() {

    /**
     * One view model serves both directions: the click handler calls its getCorpInfo, match and
     * getUserPrivacy, and getViewModel observes its pingResult, userPrivacy and
     * activateHostSuccess.
     */
    val activateViewModel by viewModels<ActivateViewModel>()

    private lateinit var binding: ActivityActivateBinding

    val logTag = "ActivateActivity"

    /**
     * Set by the click handler just before getCorpInfo, and read by the activateHostSuccess
     * observer. It stays null unless an HTTPS address was verified first.
     */
    var corpHost: String? = null

    /**
     * Attaches all three observers to this activity's lifecycle and returns the view model. A
     * pingResult bean goes straight to showActivateDialog. The other two results first hide the
     * loading indicator that onCreate or the click handler showed.
     */
    override fun getViewModel(): BaseViewModel {
        return activateViewModel.apply {
            pingResult.observe(
                    this@ActivateActivity,
                    Observer {
                        showActivateDialog(this@ActivateActivity,
                                it)
                    }
            )
            userPrivacy.observe(this@ActivateActivity, Observer {
                hideLoading()
                // An empty privacy text only clears the loading indicator and shows no dialog.
                if (!TextUtils.isEmpty(it)) {
                    showPrivacyDialog(this@ActivateActivity, it, getString(R.string.privacy_notice))
                }
            })
            activateHostSuccess.observe(this@ActivateActivity, Observer {
                hideLoading()
                if (it) {
                    // On a successful host activation there is no server bean, so one is built
                    // from corpHost. Name and domain both take that host, self-signed certificates
                    // are off and no certificate is set.
                    val activateInfoBean = ActivateInfoBean()
                    activateInfoBean.name = corpHost
                    activateInfoBean.domain = corpHost
                    activateInfoBean.enableSelfSigned = false
                    activateInfoBean.cert = null
                    showActivateDialog(this@ActivateActivity,
                            activateInfoBean)
                }
            })
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        if (requestCode == 1 && data != null && data.hasExtra("activate_url")) {
            val result = data.getStringExtra("activate_url")
            val uri = Uri.parse(result)
            val code: String? = uri.getQueryParameter("code")
            binding.etActivate.setText(code)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityActivateBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)

        applyWindowFlags(false, true, false, true)

        // Handler id 0 is the verify path.
        binding.btnVerify.setOnClickListener(ActivateClickHandler(0, this))
        // Prefill the activation code from the bundled corpcode resource
        try {
            // Reads the whole raw resource into one string, joining lines without separators, and
            // takes "corp_code" from it as JSON. Malformed JSON or a missing key throws, the catch
            // swallows it, and the field stays empty.
            val inputStream = TopGoApplication.getInstance().resources
                    .openRawResource(R.raw.corpcode)
            val inputStreamReader = InputStreamReader(inputStream)
            val reader = BufferedReader(inputStreamReader)
            val sb = StringBuilder()
            var s: String?
            while (reader.readLine().also { s = it } != null) {
                sb.append(s)
            }
            reader.close()
            val corpName = JSONObject(sb.toString()).getString("corp_code")
            if (!TextUtils.isEmpty(corpName)) {
                binding.etActivate.setText(corpName)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        var scan = getString(R.string.activate_scan)
        // The bounds are set to the intrinsic size because a drawable with empty bounds draws
        // nothing inside a span. The !! throws if the drawable resource is missing.
        val scanDrawable = ContextCompat.getDrawable(this, R.drawable.ic_activate_scan)!!
        scanDrawable.setBounds(0, 0, scanDrawable.getIntrinsicWidth(),
                scanDrawable.intrinsicHeight)
        // The app name fills both format arguments of activate_desc.
        val fullDesc = getString(R.string.activate_desc, getString(R.string.app_name),
                getString(R.string.app_name))
        val richText = RichText(fullDesc)
        val imageSpan = MySpan(richText.source, MySpan.SpanType.Image, "#")
        imageSpan.drawable = scanDrawable
        richText.spans.add(imageSpan)
        // The image span is added before applyStyle and into(), so it is part of what is rendered
        // in tvDesc. The click listener passed with the scan text is handler id 1, which opens the
        // scan confirmation dialog.
        richText.applyStyle(resources.getColor(R.color.blue_base), false, ActivateClickHandler(1, this), scan)
        richText.into(binding.tvDesc)

        // Waits for the first layout so that tvDesc has a real height. The listener removes
        // itself, so it runs once. For example, a 120 px description at density 2 gives desY = 120
        // + 120 = 240.
        binding.etActivate.viewTreeObserver.addOnGlobalLayoutListener(
                object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        binding.etActivate.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        val desY = binding.tvDesc.height +
                                DisplayUtils.dpToPx(applicationContext, 60f)
                        LayoutAdjuster(this@ActivateActivity, desY)
                    }

                }
        )

        // The userPrivacy observer hides this loading indicator once the text arrives.
        if (!isPrivacyAccepted()) {
            activateViewModel.getUserPrivacy()
            showLoading()
        }
    }

    /**
     * Defaults to false when the key was never stored.
     */
    fun isPrivacyAccepted(): Boolean {
        return AppStore.getInstance().get("privacy_status",
                false)
    }

    /**
     * Accepting goes to the shared PrivacyConfirmCallback. The lambda, the dialog's other
     * callback, finishes the activity before dismissing, so declining leaves the screen.
     */
    fun showPrivacyDialog(context: Context?, content: String?, title: String?) {
        CommonUtils.showAgreementDialog(context,
                content, title, TopGoApplication.getInstance().getString(R.string.privacy_positive),
                PrivacyConfirmCallback.instance, {
            val dialog = it as AlertDialog
            finish()
            dialog.dismiss()
        })
    }

    /**
     * Stores acceptance and then dismisses. The argument is cast to AlertDialog, so any other type
     * throws ClassCastException. One star-projected instance is shared by all callers.
     */
    class PrivacyConfirmCallback<T> : ValueCallback<T> {
        override fun onCallback(dialog: T) {
            AppStore.getInstance().put("privacy_status",
                    true)
            (dialog as AlertDialog).dismiss()
        }

        companion object {
            val instance: PrivacyConfirmCallback<*> = PrivacyConfirmCallback<Any>()
        }
    }

    /**
     * clickId 0 verifies, 1 opens the scan dialog, anything else throws.
     */
    class ActivateClickHandler(private val clickId: Int, private val activity: ActivateActivity) : View.OnClickListener {
        /**
         * For id 0 with privacy accepted: empty input shows a toast, an HTTPS address goes to
         * getCorpInfo, and anything else goes to match. Without acceptance, the cached privacy
         * text is shown, or fetched if absent.
         */
        override fun onClick(v: View) {
            when (clickId) {
                0 -> {
                    if (activity.isPrivacyAccepted()) {
                        var text = activity.binding.etActivate.text.toString()
                        if (TextUtils.isEmpty(text)) {
                            CommonUtils.showToast(R.string.activate_empty)
                        } else {
                            if (text.startsWith("http://")) {
                                text = text.replaceFirst("http://".toRegex(), "https://")
                            }
                            if ("nova" == "nova"
                                    && text.startsWith("https://")) {
                                try {
                                    val uri = Uri.parse(Uri.decode(text)).buildUpon().clearQuery().appendPath("api").build()
                                    activity.corpHost = Uri.parse(Uri.decode(text)).buildUpon().clearQuery().build().toString()
                                    CommonUtils.logInfo(activity.logTag,
                                            "activate corp host = " + activity.corpHost)
                                    activity.activateViewModel.getCorpInfo(uri.toString())
                                } catch (e: Exception) {
                                    CommonUtils.logError(
                                            activity.logTag,
                                            "activate corp by https failed",
                                            e
                                    )
                                }
                            } else {
                                // Input that is not an HTTPS address, such as a plain code, goes
                                // to match.
                                activity.activateViewModel.match(text)
                            }
                        }
                    } else {
                        // Reuses the privacy text already held in the LiveData, so a second click
                        // does not refetch it.
                        if (!TextUtils.isEmpty(
                                        activity.activateViewModel
                                                .userPrivacy.value)
                        ) {
                            activity.showPrivacyDialog(activity,
                                    activity.activateViewModel
                                            .userPrivacy.value, activity.getString(R.string.privacy_notice))
                        } else {
                            activity.activateViewModel
                                    .getUserPrivacy()
                        }
                    }
                }
                1 -> {
                    val title = activity.getString(
                            R.string.activate_scan_dialog_desc)
                    val confirm = TopGoApplication.getInstance().getString(R.string.activate_scan_dialog_confirm)
                    val cancel = TopGoApplication.getInstance().getString(R.string.dialog_cancel)
                    // ActivateDialogClickListener and the shared DismissButtonListener are the two
                    // listeners of this confirmation dialog.
                    CommonUtils.showConfirmDialog(
                            activity,
                            title,
                            4,
                            null,
                            confirm,
                            cancel,
                            false,
                            false,
                            ActivateDialogClickListener(activity),
                            DismissButtonListener.DISMISS_LISTENER
                    )
                }
                else -> throw NullPointerException()
            }
        }
    }

    companion object {
        const val NO_VIEW_ID = 0

        var lastActivateTime: Long = 0

        /**
         * Gives code outside the class access to the private binding.
         */
        fun getBinding(activity: ActivateActivity) = activity.binding

        /**
         * Builds a custom dialog from R.layout.dialog_confirm that shows the bean's name in the
         * message. Both buttons share one ActivateClickListener built from the activity and the
         * bean. The safe calls skip a button that the layout lacks.
         */
        fun showActivateDialog(activity: ActivateActivity, activateInfoBean: ActivateInfoBean) {
            val message = activity.getString(R.string.alert_register_msg,
                    activateInfoBean.name).toString()
            val title = activity.getString(R.string.alert_register_confirm)
            val callback = ActivateClickListener(
                    activity, activateInfoBean)
            val builder: AlertDialog.Builder
            val inflater =
                    activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val dialogView = inflater.inflate(R.layout.dialog_confirm, null)
            val tvDesc = dialogView.findViewById<TextView>(R.id.tv_desp)
            val tvTitle = dialogView.findViewById<TextView>(R.id.tv_title)
            tvDesc.text = message
            // A title resource that resolves to empty hides the title view instead of leaving a
            // blank line.
            if (TextUtils.isEmpty(title)) {
                tvTitle.visibility = View.GONE
            } else {
                tvTitle.text = title
            }
            builder = AlertDialog.Builder(activity, R.style.AlertDialog)
            builder.setView(dialogView)
            val dialog: AppCompatDialog = builder.create()
            // Tapping outside the dialog cancels it without calling either button listener.
            dialog.setCanceledOnTouchOutside(true)
            dialog.show()
            // Applied after show(), once the window exists: 270 dp wide, WRAP_CONTENT
            // height. The transparent background leaves only the layout's own.
            dialog.window!!.setLayout(DisplayUtils.dpToPx(activity, 270f), WindowManager.LayoutParams.WRAP_CONTENT)
            dialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
            val btnPositive = dialogView.findViewById<Button>(R.id.btn_positive)
            btnPositive?.setOnClickListener(PositiveClickListener(callback, dialog))
            val btnNegative = dialogView.findViewById<Button>(R.id.btn_negative)
            btnNegative?.setOnClickListener(NegativeClickListener(callback, dialog))
        }
    }
}
