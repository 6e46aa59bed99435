package com.bytedance.topgo.bean;

import com.google.gson.annotations.SerializedName;

/** Activation answer: the company's name and server domain, its own certificate when self-signed, and whether the SPA knock is asked for. */
public class ActivateInfoBean {
    @SerializedName("name") public String name;
    @SerializedName("domain") public String domain;
    @SerializedName("backup_domain") public String backupDomain;
    @SerializedName("enable_backup_domain") public boolean enableBackupDomain;
    @SerializedName("enable_self_signed") public boolean enableSelfSigned;
    @SerializedName("cert") public String cert;
    @SerializedName("spa_enable") public boolean spaEnable;
}
