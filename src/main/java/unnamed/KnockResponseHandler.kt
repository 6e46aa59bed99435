package unnamed

import android.content.Intent
import android.text.TextUtils
import com.bytedance.topgo.activity.MainActivity
import com.bytedance.topgo.activity.SpaKnockActivity
import com.bytedance.topgo.bean.protobuf.KnockBean
import com.tencent.mmkv.MMKV

/**
 * Handles a knock response on MainActivity. It acts only when data is present and enabled and the
 * code differs from the one excluded value. It then opens SpaKnockActivity from the main page, or
 * authorizes with the auth code saved in the spa MMKV store.
 */
class KnockResponseHandler(private val activity: MainActivity) :
    Function1<KnockBean.response, Unit> {
    override fun invoke(response: KnockBean.response) {
        val data = response.data
        if (data != null && data.enable && 10110710 != response.code) {
            val mmkv = MMKV.mmkvWithID("spa")
            // A missing key yields the empty default, which leads to the knock page instead of
            // authorization.
            val authCode = mmkv.decodeString("key_spa_auth_code", "")
            // no stored auth code: open the knock page, otherwise authorize with the stored one
            if (TextUtils.isEmpty(authCode)) {
                val intent = Intent(activity, SpaKnockActivity::class.java)
                intent.putExtra("from_page", "page_main")
                activity.startActivity(intent)
            } else if (authCode != null) {
                activity.mSpaViewModel.tryAuthSpa(authCode)
            }
        }
    }
}
