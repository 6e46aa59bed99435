// Stand-in for the WeCom (WeWork) SDK, which is not on Maven Central: the members the login page
// calls (it only releases the API when its view goes).
package com.tencent.wework.api;

public interface IWWAPI {
    void unregisterApp();

    void detach();
}
