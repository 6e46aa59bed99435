// Stand-in for the WeCom (WeWork) SDK: an API object bound to the context until detached.
package com.tencent.wework.api;

import android.content.Context;

public final class WWAPIFactory {
    private WWAPIFactory() {
    }

    public static IWWAPI createWWAPI(Context context) {
        return new IWWAPI() {
            private Context bound = context;
            private boolean registered = true;

            @Override
            public void unregisterApp() {
                registered = false;
            }

            @Override
            public void detach() {
                bound = null;
            }
        };
    }
}
