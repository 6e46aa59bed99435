/*
 * One entry of an agreement list, filled by Gson through its JSON keys. id and link are read-only,
 * while copy, required and agreed have setters, so the parsed object can be changed, such as
 * marking an entry agreed.
 */
package com.bytedance.topgo.bean;

import com.google.gson.annotations.SerializedName;

public class AgreementItemBean {
    @SerializedName("id") private String id;
    @SerializedName("copy") private String copy;
    @SerializedName("required") private boolean required;
    @SerializedName("agreed") private boolean agreed;
    @SerializedName("link") private String link;

    public String getId() { return id; }
    public String getCopy() { return copy; }
    public void setCopy(String copy) { this.copy = copy; }
    public boolean getRequired() { return required; }
    public void setRequired(boolean required) { this.required = required; }
    public boolean isAgreed() { return agreed; }
    public void setAgreed(boolean agreed) { this.agreed = agreed; }
    public String getLink() { return link; }
}
