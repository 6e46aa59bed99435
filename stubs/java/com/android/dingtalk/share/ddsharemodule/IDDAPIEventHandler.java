// Stand-in for the DingTalk share/auth SDK: the handler the app's callback entry gives handleIntent.
package com.android.dingtalk.share.ddsharemodule;

import com.android.dingtalk.share.ddsharemodule.message.BaseResp;

public interface IDDAPIEventHandler {
    void onResp(BaseResp resp);
}
