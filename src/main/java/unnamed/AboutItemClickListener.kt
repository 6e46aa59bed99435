package unnamed

import android.content.Intent
import com.bytedance.topgo.activity.AboutActivity
import com.bytedance.topgo.activity.AgreementWebviewActivity
import com.bytedance.topgo.activity.FeedbackActivity
import com.bytedance.topgo.activity.LocalHtmlActivity
import com.bytedance.topgo.bean.AboutItemBean
import com.nova.novalink.R

/**
 * A tap on an about row: update asks the server (the answer prompts or toasts), feedback opens its
 * screen, the privacy policy and user agreement open the agreement page ("link://privacy",
 * "link://agreement"), app and SDK information open their local pages, and an agreement link opens its url.
 */
class AboutItemClickListener(private val activity: AboutActivity) {
    fun onItemClick(item: AboutItemBean) {
        when (item.action) {
            AboutItemBean.ACTION_UPDATE -> {
                activity.updateRequested = true
                activity.aboutViewModel.checkUpdate()
            }
            AboutItemBean.ACTION_FEEDBACK -> activity.startActivity(Intent(activity, FeedbackActivity::class.java))
            AboutItemBean.ACTION_PRIVACY -> open(AgreementWebviewActivity::class.java, "link://privacy", item.title)
            AboutItemBean.ACTION_PROTOCOL -> open(AgreementWebviewActivity::class.java, "link://agreement", item.title)
            AboutItemBean.ACTION_APP -> open(LocalHtmlActivity::class.java, activity.getString(R.string.about_app_url), item.title)
            AboutItemBean.ACTION_SDK -> open(LocalHtmlActivity::class.java, activity.getString(R.string.about_sdk_url), item.title)
            AboutItemBean.ACTION_LINK -> open(AgreementWebviewActivity::class.java, item.link, item.title)
        }
    }

    private fun open(screen: Class<*>, url: String?, title: String) {
        activity.startActivity(Intent(activity, screen).putExtra("url", url).putExtra("title", title))
    }
}
