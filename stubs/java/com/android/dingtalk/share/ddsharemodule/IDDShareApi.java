// Stand-in for the DingTalk share/auth SDK (com.android.dingtalk.share.ddsharemodule), which is not on
// Maven Central: the members the login page and the callback entry call.
package com.android.dingtalk.share.ddsharemodule;

import android.content.Intent;

import com.android.dingtalk.share.ddsharemodule.message.SendAuth;

public interface IDDShareApi {
    boolean isDDAppInstalled();

    int getDDSupportAPI();

    boolean sendReq(SendAuth.Req req);

    boolean handleIntent(Intent intent, IDDAPIEventHandler handler);
}
