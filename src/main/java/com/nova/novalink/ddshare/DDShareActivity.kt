package com.nova.novalink.ddshare

import android.app.Activity
import android.os.Bundle
import com.android.dingtalk.share.ddsharemodule.DDShareApiFactory
import com.android.dingtalk.share.ddsharemodule.IDDAPIEventHandler
import com.android.dingtalk.share.ddsharemodule.message.BaseResp
import com.android.dingtalk.share.ddsharemodule.message.SendAuth
import org.greenrobot.eventbus.EventBus
import unnamed.DingtalkAuthEvent
import unnamed.DingtalkConfig

/**
 * DingTalk's callback entry: the DingTalk app answers the login page's auth request by starting this
 * activity, the SDK reads the answer out of its intent, and the login page gets it as DingtalkAuthEvent.
 */
class DDShareActivity : Activity(), IDDAPIEventHandler {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DDShareApiFactory.createDDShareApi(this, DingtalkConfig.appId, false).handleIntent(intent, this)
        finish()
    }

    override fun onResp(resp: BaseResp) {
        if (resp is SendAuth.Resp) {
            EventBus.getDefault().post(DingtalkAuthEvent(resp.mErrCode, resp.code ?: "", resp.state ?: ""))
        }
    }
}
