// Stand-in for the DingTalk share/auth SDK: the "DingTalk app" signed in as `account` answers an
// auth request at once with errCode 0, a code naming that account and the request's state, by
// starting the app's callback entry (<package>.ddshare.DDShareActivity) as the DingTalk app does;
// handleIntent reads that answer back out of the entry's intent. Set `account` to null for a user
// who cancels (errCode -2).
package com.android.dingtalk.share.ddsharemodule;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.android.dingtalk.share.ddsharemodule.message.SendAuth;

public final class DDShareApiFactory {
    public static String account = "alice";
    public static final int SUPPORT_API = 20160101;
    private static final String ERR_CODE = "_ddshare_err_code", CODE = "_ddshare_code", STATE = "_ddshare_state";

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
                String pkg = context.getPackageName();
                Intent answer = new Intent().setComponent(new ComponentName(pkg, pkg + ".ddshare.DDShareActivity"))
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra(ERR_CODE, who == null ? -2 : 0)
                        .putExtra(CODE, who == null ? "" : "dingtalk:" + appId + ":" + who)
                        .putExtra(STATE, req.state);
                context.startActivity(answer);
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IDDAPIEventHandler handler) {
                if (intent == null || !intent.hasExtra(ERR_CODE)) return false;
                SendAuth.Resp resp = new SendAuth.Resp();
                resp.mErrCode = intent.getIntExtra(ERR_CODE, -1);
                resp.code = intent.getStringExtra(CODE);
                resp.state = intent.getStringExtra(STATE);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
