package com.bytedance.topgo.bean;

/** A login method in the order the login screen shows it; authInfo is set for third-party logins. */
public class LoginAuthOrder {
    private int order;
    private final String auth;
    private final ThirdPartyLoginInfoBean authInfo;

    public LoginAuthOrder(int order, String auth, ThirdPartyLoginInfoBean authInfo) {
        this.order = order;
        this.auth = auth;
        this.authInfo = authInfo;
    }

    public int getOrder() { return order; }
    public void setOrder(int order) { this.order = order; }
    public String getAuth() { return auth; }
    public ThirdPartyLoginInfoBean getAuthInfo() { return authInfo; }
}
