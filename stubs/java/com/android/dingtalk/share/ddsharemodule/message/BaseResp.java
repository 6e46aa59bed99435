// Stand-in for the DingTalk share/auth SDK: what the DingTalk app answers (0 done, -2 cancelled).
package com.android.dingtalk.share.ddsharemodule.message;

public class BaseResp {
    public int mErrCode;
}
