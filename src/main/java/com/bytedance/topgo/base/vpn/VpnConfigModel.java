/*
 * Requests a VPN tunnel configuration from a server and parses the reply. executeSync turns
 * mParams[0] into a mode, logs the parameters and calls request. request computes a one-time code
 * from account 1's counter, posts a JSON body to the API address built from mParams[3] and
 * mParams[4] plus "/vpn/conn", and fills a ServerOperator.ConfigParams from the reply. params must
 * be called first with at least eight entries. Transport, HTTP, server-code and parse failures
 * return null, and some of them leave code and message on the instance for the caller to read.
 */
package com.bytedance.topgo.base.vpn;

import android.util.Base64;

import com.bytedance.topgo.TopGoApplication;
import com.bytedance.topgo.base.otp.AccountDb;
import com.bytedance.topgo.base.otp.OtpSourceException;
import com.bytedance.topgo.bean.VpnInfoBean;
import com.bytedance.topgo.bean.VpnLocationBean;
import com.bytedance.topgo.utils.http.HttpsClientUtil;
import com.nova.novalink.R;

import java.security.cert.CertificateException;
import java.util.HashMap;

import javax.net.ssl.SSLHandshakeException;

import okhttp3.OkHttpClient;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.HexUtils;
import unnamed.TextHelper;
import unnamed.AccountDbProvider;
import unnamed.DeviceUtils;
import unnamed.CommonUtils;
import unnamed.OtpProvider;
import unnamed.OtpSource;

public class VpnConfigModel {

    private static String logTag = VpnConfigModel.class.getSimpleName();

    /**
     * Positional arguments set by params: [0] mode number, [1] location id (only logged), [2]
     * client public key, [3] API host, [4] API port, [5] export id, [6] sign token, [7] not_auto
     * flag.
     */
    public String[] mParams;

    public String message;

    /**
     * Set by executeSync before request runs; while null, the "mode" key is left out of the
     * request body.
     */
    public VpnInfoBean.VpnMode mode = null;

    /**
     * Stays -1 until a reply or failure sets it: the server's "code" field, 21020000 plus the HTTP
     * status for a non-200 reply (404 gives 21020404), or the certificate-error code.
     */
    public int code = -1;

    private ServerOperator.ConfigParams request(int timeout) {
        ServerOperator.ConfigParams result = null;
        OtpSource otpSource = AccountDbProvider.getOtpSource();
        AccountDb accountDb = AccountDbProvider.getAccountDb();
        String nextCode = null;
        try {
            // If loading the account or generating the code throws OtpSourceException, nextCode
            // stays null and the request is still sent; the null check below only logs.
            accountDb.loadAccount(1);
            int code = accountDb.getCounter(1);
            nextCode = ((OtpProvider) otpSource).getNextCode(code);
        } catch (OtpSourceException e) {
            CommonUtils.logError(logTag, "[-] failed to get otp", e);
        }
        CommonUtils.logDebug(logTag);
        if (null == nextCode){
            CommonUtils.logError(logTag, "[-] null == nextCode", null);
        }
        // The same timeout value is passed for all three arguments.
        OkHttpClient okHttpClient = HttpsClientUtil.getVpnHttpClient(timeout, timeout, timeout);
        JSONObject body = new JSONObject();
        try {
            if (null != mode) {
                body.put("mode", this.mode.getName());
            }
            body.put("public_key", mParams[2]);
            body.put("otp", nextCode);
            // A non-numeric mParams[5] throws NumberFormatException, which the JSONException catch
            // does not handle, so it escapes request.
            body.put("export_id", Integer.parseInt(mParams[5]));
            body.put("sign_token", mParams[6]);
            // parseBoolean yields true only for "true" in any letter case; any other value,
            // including null, gives false.
            body.put("not_auto", Boolean.parseBoolean(mParams[7]));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HashMap<String, String> headers = new HashMap<>();

        String configDomain = DeviceUtils.getServerHost();
        CommonUtils.logInfo(logTag, TextHelper.newBuilderFromTriple("[-] domain = ", configDomain, "ip= ").append(mParams[4]).toString());
        // mParams[4] must parse as an int here as well, or NumberFormatException leaves request.
        String url = VpnLocationBean.getApiUrl(mParams[3], Integer.parseInt(mParams[4])) + "/vpn/conn";
        TextHelper.logConcat("request url = ", url, logTag);

        Response resp = null;
        try {
            resp = HttpsClientUtil.requestPostJsonSync(okHttpClient, url, body, headers, true);
        } catch (Exception e) {
            CommonUtils.logError(logTag, "[-] failed to request vpn config", e);
            // Only a handshake failure caused by a certificate problem sets code and message.
            // Other exceptions leave both unchanged and return null, because result has not been
            // assigned yet.
            if (e instanceof SSLHandshakeException && e.getCause() instanceof CertificateException) {
                code = ConnStatus.ConfigCertError.getCode();
                message = ConnStatus.ConfigCertError.getMsg();
            }
            return result;
        }
        CommonUtils.logInfo(logTag, "conn resp=" + resp);
        if (null == resp) {
            CommonUtils.logError(logTag, "[-] failed to request params, return null", null);
            HttpsClientUtil.close(okHttpClient);
            return result;
        }
        String respText = null;

        try {
            // Created before the status check so that the 200 path can fill it field by field.
            result = new ServerOperator.ConfigParams();
            int statusCode = resp.code();
            if (statusCode != 200) {
                CommonUtils.logError(logTag, "[-] failed to request params, statusCode = " + statusCode, null);
                this.code = 21020000 + statusCode;
                message = TopGoApplication.instance.getString(R.string.vpn_http_error);
                return null;
            } else {
                CommonUtils.logDebug(logTag);
                // The body is read once here and then parsed from the string.
                respText = resp.body().string();
            }
            // the body carries key material, so only its size is logged
            CommonUtils.logInfo(logTag, "body length=" + respText.length());
            JSONObject jsonObj = new JSONObject(respText);
            // A missing or non-integer "code" throws JSONException, and the catch below turns the
            // result into null.
            this.code = jsonObj.getInt("code");
            if (0 != this.code) {
                message = jsonObj.optString("message");
                CommonUtils.logError(logTag, "[-] failed to request params, code != 0, code = " + this.code, null);
                return null;
            }
            JSONObject dataObj = jsonObj.getJSONObject("data");
            // getString and getJSONObject make ip, ipv6, public_key, setting, vpn_mtu and vpn_dns
            // required; any one missing ends parsing with a null result. The opt calls fall back
            // to "" or -1.
            result.localAddr = dataObj.getString("ip");
            result.localAddrV6 = dataObj.getString("ipv6");
            result.localPrefix = dataObj.optInt("ip_mask", -1);
            result.svrPublicKey = dataObj.getString("public_key");
            result.svrPresharedKey = dataObj.optString("preshared_key");
            result.signToken = dataObj.optString("sign_token");
            JSONObject subDataObj = dataObj.getJSONObject("setting");
            result.mtu = subDataObj.getInt("vpn_mtu");
            result.dns = subDataObj.getString("vpn_dns");
            result.dnsBackup = subDataObj.optString("vpn_dns_backup");
            // Absent optional arrays leave the matching lists unchanged; each present entry is
            // appended in order.
            JSONArray dnsArr = subDataObj.optJSONArray("vpn_dns_domain_split");
            if (dnsArr != null) {
                for (int i = 0; i < dnsArr.length(); i++) {
                    result.dnsList.add(dnsArr.getString(i));
                }
            }
            result.dynamicDomainSplit = subDataObj.optString("vpn_dynamic_domain_route_split");
            result.dynamicDomainSplitV6 = subDataObj.optString("v6_vpn_dynamic_domain_route_split");
            result.dynamicDomainSplitWildcard = subDataObj.optString("vpn_wildcard_dynamic_domain_route_split");
            result.dynamicSuffixWildcardDomain = subDataObj.optString("suffix_wildcard_dynamic_domain_route_split");

            JSONArray array = subDataObj.optJSONArray("vpn_route_full");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    result.routeFullList.add(array.getString(i));
                }
            }

            array = subDataObj.optJSONArray("vpn_route_split");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    result.routeSplitList.add(array.getString(i));
                }
            }

            array = subDataObj.optJSONArray("v6_route_split");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    result.routeSplitListV6.add(array.getString(i));
                }
            }

            array = subDataObj.optJSONArray("v6_route_full");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    result.routeFullListV6.add(array.getString(i));
                }
            }
            // protocol_version is read from data, not from setting.
            result.wgIdentifierVer = dataObj.optString("protocol_version");
            // Keys are converted only after every field is parsed. A Base64 decode error is also
            // caught below and discards the whole result.
            result.svrPublicKey = translatePublickey(result.svrPublicKey);
            result.svrPresharedKey = translatePublickey(result.svrPresharedKey);
        } catch (Exception e) {
            CommonUtils.logError(logTag, "[-] failed to parse response", e);
            // A partial result is dropped, so callers never receive a half-filled ConfigParams.
            result = null;
        }
        CommonUtils.logInfo(logTag, "config result == " + result);
        HttpsClientUtil.close(resp);
        HttpsClientUtil.close(okHttpClient);
        return result;
    }

    /**
     * Returns "" for null or empty input; otherwise it Base64-decodes the key and returns the
     * bytes as lowercase hex, so a 32-byte key becomes 64 hex characters.
     */
    private String translatePublickey(String publicKey) {
        String pk = "";
        if (null == publicKey || "" == publicKey || "".equals(publicKey)) {
            return "";
        }
        CommonUtils.logDebug(logTag);
        byte[] pkByte = Base64.decode(publicKey, Base64.DEFAULT);
        pk = HexUtils.toHex(pkByte).toLowerCase();
        CommonUtils.logDebug(logTag);
        return pk;
    }

    /**
     * Any number other than the FULL or SPLIT mode value selects RELPY. A non-numeric mParams[0]
     * throws NumberFormatException before any request is made.
     */
    public ServerOperator.ConfigParams executeSync(int timeout) {
        if (Integer.parseInt(mParams[0]) == VpnInfoBean.VpnMode.FULL.getMode()) {
            mode = VpnInfoBean.VpnMode.FULL;
        } else if (Integer.parseInt(mParams[0]) == VpnInfoBean.VpnMode.SPLIT.getMode()) {
            mode = VpnInfoBean.VpnMode.SPLIT;
        } else {
            mode = VpnInfoBean.VpnMode.RELPY;
        }
        CommonUtils.logInfo(logTag, TextHelper.newBuilderFromString("[+] mode = ").append(mode.getName()).toString());
        TextHelper.appendAndLog(TextHelper.newBuilderFromString("[+] locId = "), mParams[1], logTag);
        TextHelper.appendAndLog(TextHelper.newBuilderFromString("[+] pubKey = "), mParams[2], logTag);
        TextHelper.appendAndLog(TextHelper.newBuilderFromString("[+] apiIp = "), mParams[3], logTag);
        TextHelper.appendAndLog(TextHelper.newBuilderFromString("[+] apiPort = "), mParams[4], logTag);
        TextHelper.appendAndLog(TextHelper.newBuilderFromString("[+] export_id = "), mParams[5], logTag);
        // The sign token is masked in the log; the other parameters are logged as given.
        TextHelper.appendAndLog(TextHelper.newBuilderFromString("[+] sign_token = "), "***", logTag);
        TextHelper.appendAndLog(TextHelper.newBuilderFromString("[+] not_auto = "), mParams[7], logTag);
        TextHelper.logIndexed("[+] timeout = ", timeout, logTag);
        return request(timeout);
    }

    public int getCode() {
        return code;
    }

    /**
     * Stores the varargs array and returns this for chaining, as in
     * params(...).executeSync(timeout).
     */
    public VpnConfigModel params(String... params) {
        this.mParams = params;

        return this;
    }

}
