// Stand-in for the DingTalk share/auth SDK (com.android.dingtalk.share.ddsharemodule), which is not on
// Maven Central: the members the login page calls.
package com.android.dingtalk.share.ddsharemodule;

import com.android.dingtalk.share.ddsharemodule.message.SendAuth;

public interface IDDShareApi {
    boolean isDDAppInstalled();

    int getDDSupportAPI();

    boolean sendReq(SendAuth.Req req);
}
