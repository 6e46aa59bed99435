/*
 * Gson fills the private fields from the JSON keys in @SerializedName, and a key missing from the
 * JSON leaves false or null. Only agreementList has a setter, so callers can replace the list
 * while the other values stay as parsed.
 */
package com.bytedance.topgo.bean;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class AgreementBean {
    @SerializedName("enable") private boolean enable;
    @SerializedName("user_agreement") private String userAgreement;
    @SerializedName("privacy_policy") private String privacyPolicy;
    /**
     * Holds the individual agreement entries, each an AgreementItemBean.
     */
    @SerializedName("agreement_list") private List<AgreementItemBean> agreementList;
    @SerializedName("all_protocol_link") private String allProtocolLink;
    @SerializedName("all_protocol_keys") private String allProtocolKeys;

    public boolean getEnable() { return enable; }
    public String getUserAgreement() { return userAgreement; }
    public String getPrivacyPolicy() { return privacyPolicy; }
    public List<AgreementItemBean> getAgreementList() { return agreementList; }
    public void setAgreementList(List<AgreementItemBean> agreementList) { this.agreementList = agreementList; }
    public String getAllProtocolLink() { return allProtocolLink; }
    public String getAllProtocolKeys() { return allProtocolKeys; }
}
