package com.byted.cast.common.api.pin;

import com.byted.cast.common.source.ServiceInfo;

/* Stand-in for the casting SDK's cast-code lookup listener. */
public interface IServiceInfoParseListener {
    void onParseResult(int resultCode, ServiceInfo serviceInfo);
}
