// Stand-in for the DingTalk share/auth SDK: the auth request the login page fills and its answer.
package com.android.dingtalk.share.ddsharemodule.message;

public final class SendAuth {
    public static final class Req {
        public String scope;
        public String state;

        public int getSupportVersion() {
            return 20160101;
        }
    }

    public static final class Resp extends BaseResp {
        public String code;
        public String state;
    }
}
