/*
 * Callback for an SPA knock response. On a failing code it clears the saved auth code and opens
 * the knock screen, marked as coming from the main page.
 */
package unnamed

import android.content.Intent
import com.bytedance.topgo.activity.MainActivity
import com.bytedance.topgo.activity.SpaKnockActivity
import com.bytedance.topgo.bean.protobuf.KnockBean

class PerformSpaAuthReference(private val receiver: MainActivity) : Function1<KnockBean.response?, Unit> {
    override fun invoke(response: KnockBean.response?) {
        // A non-zero code means the SPA knock has to be repeated
        if (response != null && response.code != 0) {
            // Cleared before the knock screen starts; a null response or a code of 0 changes
            // nothing.
            receiver.configManager.setAuthCode("")
            val intent = Intent(receiver, SpaKnockActivity::class.java)
            intent.putExtra("from_page", "page_main")
            receiver.startActivity(intent)
        }
    }
}
