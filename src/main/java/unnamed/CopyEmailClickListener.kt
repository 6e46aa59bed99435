package unnamed

import android.view.View
import com.bytedance.topgo.activity.MainActivity

/** The drawer's copy icon: puts the signed-in user's e-mail on the clipboard. */
class CopyEmailClickListener(private val activity: MainActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        ClipboardUtils.copy(AppStore.getInstance().getString("ur_email", ""))
        CommonUtils.showToast(activity.getString(com.nova.novalink.R.string.home_drawer_email_copied), 0)
    }
}
