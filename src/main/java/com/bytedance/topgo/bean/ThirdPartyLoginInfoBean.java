/*
 * Describes one third-party sign-in option as Gson reads it from JSON. The fields are private and
 * only Gson fills them, through reflection; the getters expose them read-only, and no setter
 * exists.
 */
package com.bytedance.topgo.bean;

import com.google.gson.annotations.SerializedName;

public class ThirdPartyLoginInfoBean {
    @SerializedName("alias") private String alias;
    @SerializedName("appid") private String appid;
    @SerializedName("login_url") private String loginUrl;
    @SerializedName("scope") private String scope;
    @SerializedName("state") private String state;
    @SerializedName("full_title") private String fullTitle;
    @SerializedName("abbreviation") private String abbreviation;
    @SerializedName("icon") private String icon;
    /**
     * is_custom maps to custom, read through isCustom(); if the key is missing it stays false,
     * while missing string keys stay null.
     */
    @SerializedName("is_custom") private boolean custom;

    public String getAlias() { return alias; }
    public String getAppid() { return appid; }
    public String getLoginUrl() { return loginUrl; }
    public String getScope() { return scope; }
    public String getState() { return state; }
    public String getFullTitle() { return fullTitle; }
    public String getAbbreviation() { return abbreviation; }
    public String getIcon() { return icon; }
    public boolean isCustom() { return custom; }
}
