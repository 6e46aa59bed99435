// Stand-in for the DingTalk share/auth SDK: the "DingTalk app" signed in as `account` answers an
// auth request at once with errCode 0, a code naming that account and the request's state, delivered
// the way the app's DingTalk entry delivers it (DingtalkAuthEvent on the EventBus). Set `account` to
// null for a user who cancels (errCode -2).
package com.android.dingtalk.share.ddsharemodule;

import android.content.Context;

import com.android.dingtalk.share.ddsharemodule.message.SendAuth;

import org.greenrobot.eventbus.EventBus;

import unnamed.DingtalkAuthEvent;

public final class DDShareApiFactory {
    public static String account = "alice";
    public static final int SUPPORT_API = 20160101;

    private DDShareApiFactory() {
    }

    public static IDDShareApi createDDShareApi(Context context, String appId, boolean checkSignature) {
        return new IDDShareApi() {
            @Override
            public boolean isDDAppInstalled() {
                return appId != null;
            }

            @Override
            public int getDDSupportAPI() {
                return SUPPORT_API;
            }

            @Override
            public boolean sendReq(SendAuth.Req req) {
                String who = account;
                EventBus.getDefault().post(who == null ? new DingtalkAuthEvent(-2, "", req.state)
                        : new DingtalkAuthEvent(0, "dingtalk:" + appId + ":" + who, req.state));
                return true;
            }
        };
    }
}
