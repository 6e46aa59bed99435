/*
 * Backs account screens: MFA type lookup, MFA code sending and checking, mobile-number change,
 * password reset, tenant config and a paged log list. Each method builds a JSON body or query
 * arguments, runs the call through RequestExecutor against the repository API, and publishes the
 * outcome in a LiveResult field, either as a bean or as a "success"/"fail" string. Changing the
 * mobile number takes two steps that share newMobileNum: sendCode records the number and checkCode
 * later sends and stores it, so sendCode must run first on the same instance. Successful code
 * sends stamp times into static fields on TopGoApplication, and a confirmed number is written to
 * AppStore under ur_mobile, the key getUserInfo reads.
 */
package com.bytedance.topgo.viewmodel;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.topgo.TopGoApplication;
import com.bytedance.topgo.bean.LogListBean;
import com.bytedance.topgo.bean.MfaCodeResultBean;
import com.bytedance.topgo.bean.MfaTypeBean;
import com.bytedance.topgo.bean.PasswordChangeResultBean;
import com.bytedance.topgo.bean.TenantConfigBean;
import com.bytedance.topgo.bean.UserInfo;
import com.nova.novalink.R;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppStore;
import unnamed.BaseViewModel;
import unnamed.CommonUtils;
import unnamed.HashUtils;
import unnamed.HexUtils;
import unnamed.LiveResult;
import unnamed.Repository;
import unnamed.RequestExecutor;
import unnamed.LoadCallback;

public class AccountViewModel extends BaseViewModel {
    public LiveResult<LogListBean> logList;
    public LiveResult<MfaCodeResultBean> mfaSendResult;
    private Repository mRepository;
    public LiveResult<MfaTypeBean> mfaType;
    /**
     * Number passed to the last sendCode call. checkCode sends and caches it, and fails at once
     * while it is still the empty initial value.
     */
    public String newMobileNum;
    public LiveResult<String> passwordChangeResult;
    public LiveResult<TenantConfigBean> tenantConfig;
    public LiveResult<Throwable> verifyError;
    public LiveResult<String> verifyMfaCodeResult;
    public LiveResult<String> verifyMobileChangeCodeResult;
    /**
     * getUserInfo does not assign this field; it returns a new object each time.
     */
    public UserInfo userInfo;

    public AccountViewModel(@NonNull Application application) {
        super(application);
        this.newMobileNum = "";
        this.mfaType = new LiveResult();
        this.verifyMfaCodeResult = new LiveResult();
        this.verifyMobileChangeCodeResult = new LiveResult();
        this.tenantConfig = new LiveResult();
        this.passwordChangeResult = new LiveResult();
        this.logList = new LiveResult();
        this.verifyError = new LiveResult();
        this.mfaSendResult = new LiveResult();
        this.mRepository = Repository.Holder.instance;
    }

    /**
     * Wraps a JSON string as a UTF-8 application/json body for the POST calls below.
     */
    private RequestBody getRequestBody(String json) {
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
    }

    public void getMfaType() {
        RequestExecutor.execute(this.mRepository.api.getMfaType(), new LoadCallback(this) {

            @Override
            public void loadSuccess(@Nullable Object result) {
                MfaTypeBean mfaTypeBean = (MfaTypeBean) result;
                // A null result is ignored, so mfaType keeps any earlier value.
                if (mfaTypeBean != null) {
                    AccountViewModel.this.mfaType.setValue(mfaTypeBean);
                }
            }

            @Override
            public void loadFail(Throwable error) {
                AccountViewModel.this.handleNetworkError(error);
            }
        });
    }

    public void checkVerifyCode(String code, String action, String codeType) {
        JSONObject params = new JSONObject();
        try {
            params.put("code", code);
            params.put("action", action);
            params.put("code_type", codeType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Failures go to verifyError for the screen to handle. handleNetworkError is not called on
        // this path.
        RequestExecutor.execute(this.mRepository.api.verifyMfaCode(getRequestBody(params.toString())), new LoadCallback(this) {

            @Override
            public void loadSuccess(@Nullable Object result) {
                MfaCodeResultBean mfaCodeResultBean = (MfaCodeResultBean) result;
                // An empty response counts as a failure, the same as a non-"success" result;
                // either way observers see "fail" and a failure toast is shown.
                if (mfaCodeResultBean == null || !mfaCodeResultBean.result.equals("success")) {
                    AccountViewModel.this.verifyMfaCodeResult.setValue("fail");
                    CommonUtils.showToast(R.string.mfa_code_verify_fail);
                    return;
                }
                AccountViewModel.this.verifyMfaCodeResult.setValue("success");
                CommonUtils.showToast(R.string.mfa_code_verify_success);
            }

            @Override
            public void loadFail(Throwable error) {
                AccountViewModel.this.verifyError.setValue(error);
            }
        });
    }

    public void sendMfaCode(String codeType) {
        JSONObject params = new JSONObject();
        try {
            // The scene is always "login" here; only the code type comes from the caller.
            params.put("mfa_scene", "login");
            params.put("code_type", codeType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestExecutor.execute(this.mRepository.api.sendMfaCode(getRequestBody(params.toString())), new LoadCallback(this) {

            @Override
            public void loadSuccess(@Nullable Object result) {
                MfaCodeResultBean mfaCodeResultBean = (MfaCodeResultBean) result;
                // Posted before the check, so observers receive every response, including null and
                // failed ones, and must inspect it themselves.
                AccountViewModel.this.mfaSendResult.postValue(mfaCodeResultBean);
                if (mfaCodeResultBean == null || !mfaCodeResultBean.result.equals("success")) {
                    CommonUtils.showToast(R.string.mfa_code_send_fail);
                    return;
                }
                // The timestamp goes to the field for the matching channel. Example: "email" sets
                // lastEmailMfaCodeTime, while any value other than "mobile" or "email" records no
                // time but still shows the success toast.
                if ("mobile".equals(codeType)) {
                    TopGoApplication.lastMobileMfaCodeTime = System.currentTimeMillis();
                } else if ("email".equals(codeType)) {
                    TopGoApplication.lastEmailMfaCodeTime = System.currentTimeMillis();
                }
                CommonUtils.showToast(R.string.mfa_code_send_success);
            }

            @Override
            public void loadFail(Throwable error) {
                AccountViewModel.this.handleNetworkError(error);
            }
        });
    }

    /**
     * Reads the cached profile from AppStore with no network call; each missing key yields an
     * empty string.
     */
    public UserInfo getUserInfo() {
        UserInfo info = new UserInfo();
        AppStore store = AppStore.getInstance();
        info.fullName = store.getString("ur_full", "");
        info.email = store.getString("ur_email", "");
        info.mobile = store.getString("ur_mobile", "");
        return info;
    }

    public void getTenantConfig() {
        RequestExecutor.execute(this.mRepository.api.getTenantConfig(), new LoadCallback(this) {

            @Override
            public void loadSuccess(@Nullable Object result) {
                TenantConfigBean tenantConfigBean = (TenantConfigBean) result;
                // Both branches publish a value, null for an empty response, so observers always
                // get a signal that the call finished.
                if (tenantConfigBean != null) {
                    AccountViewModel.this.tenantConfig.setValue(tenantConfigBean);
                } else {
                    AccountViewModel.this.tenantConfig.setValue(null);
                }
            }

            @Override
            public void loadFail(Throwable error) {
                AccountViewModel.this.handleNetworkError(error);
                // Published after the error handling so observers also see null on failure.
                AccountViewModel.this.tenantConfig.setValue(null);
            }
        });
    }

    public void sendCode(String newMobileNum) {
        // Stored before the request goes out, so checkCode can use it even if this send fails.
        this.newMobileNum = newMobileNum;
        JSONObject params = new JSONObject();
        try {
            params.put("type", "mobile");
            params.put("account", newMobileNum);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestExecutor.execute(this.mRepository.api.sendInfoCode(getRequestBody(params.toString())), new LoadCallback(this) {

            @Override
            public void loadSuccess(@Nullable Object result) {
                MfaCodeResultBean mfaCodeResultBean = (MfaCodeResultBean) result;
                if (mfaCodeResultBean == null || !mfaCodeResultBean.result.equals("success")) {
                    CommonUtils.showToast(R.string.mfa_code_send_fail);
                    return;
                }
                // Only the mobile-change timestamp is updated here, separate from the MFA send
                // times.
                TopGoApplication.lastMobileChangeCodeTime = System.currentTimeMillis();
                CommonUtils.showToast(R.string.mfa_code_send_success);
            }

            @Override
            public void loadFail(Throwable error) {
                AccountViewModel.this.handleNetworkError(error);
            }
        });
    }

    public void checkCode(String code) {
        // With no prior sendCode there is no number to verify, so "fail" is published without any
        // request.
        if (TextUtils.isEmpty(this.newMobileNum)) {
            this.verifyMobileChangeCodeResult.setValue("fail");
            return;
        }
        JSONObject params = new JSONObject();
        try {
            params.put("code", code);
            // The number is trimmed here and again when cached, so spaces around the input never
            // reach this request or the cache.
            params.put("identity", this.newMobileNum.trim());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestExecutor.execute(this.mRepository.api.changeInfo(getRequestBody(params.toString())), new LoadCallback(this) {

            @Override
            public void loadSuccess(@Nullable Object result) {
                MfaCodeResultBean mfaCodeResultBean = (MfaCodeResultBean) result;
                if (mfaCodeResultBean == null || !mfaCodeResultBean.result.equals("success")) {
                    AccountViewModel.this.verifyMobileChangeCodeResult.setValue("fail");
                    return;
                }
                AccountViewModel.this.verifyMobileChangeCodeResult.setValue("success");
                // The cache is written only after the server confirms, so getUserInfo returns the
                // new number from then on.
                AppStore.getInstance().putString("ur_mobile", AccountViewModel.this.newMobileNum.trim());
            }

            @Override
            public void loadFail(Throwable error) {
                AccountViewModel.this.handleNetworkError(error);
                AccountViewModel.this.verifyMobileChangeCodeResult.setValue("fail");
            }
        });
    }

    public void changePassword(String oldPassword, String newPassword) {
        JSONObject params = new JSONObject();
        try {
            // Passwords are sent as lowercase hex of the HashUtils.hash output; if the hash is
            // null, the field gets hashHex, which is still the empty string.
            byte[] newHash = HashUtils.hash(newPassword);
            String hashHex = "";
            params.put("password", newHash != null ? HexUtils.toHex(newHash).toLowerCase() : hashHex);
            // old_password is added only when an old password is given. Example: an empty
            // oldPassword produces a body with the password key alone.
            if (!TextUtils.isEmpty(oldPassword)) {
                byte[] oldHash = HashUtils.hash(oldPassword);
                if (oldHash != null) {
                    // If hashing the old password returns null, hashHex stays "" and old_password
                    // is sent empty.
                    hashHex = HexUtils.toHex(oldHash).toLowerCase();
                }
                params.put("old_password", hashHex);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestExecutor.execute(this.mRepository.api.resetPassword(getRequestBody(params.toString())), new LoadCallback(this) {

            @Override
            public void loadSuccess(@Nullable Object result) {
                PasswordChangeResultBean passwordChangeResultBean = (PasswordChangeResultBean) result;
                if (passwordChangeResultBean == null || !passwordChangeResultBean.result.equals("success")) {
                    AccountViewModel.this.passwordChangeResult.setValue("fail");
                } else {
                    AccountViewModel.this.passwordChangeResult.setValue("success");
                }
            }

            @Override
            public void loadFail(Throwable error) {
                AccountViewModel.this.handleNetworkError(error);
                // "fail" is published on failure too, so the screen reacts the same way as to a
                // rejected change.
                AccountViewModel.this.passwordChangeResult.setValue("fail");
            }
        });
    }

    public void getLogList(int page, int pageSize, int type, int order) {
        // The arguments go to the API unchanged; a null result leaves logList as it was.
        RequestExecutor.execute(this.mRepository.api.getLogList(page, pageSize, type, order), new LoadCallback(this) {

            @Override
            public void loadFail(Throwable error) {
                AccountViewModel.this.handleNetworkError(error);
            }

            @Override
            public void loadSuccess(@Nullable Object result) {
                LogListBean logListBean = (LogListBean) result;
                if (logListBean != null) {
                    AccountViewModel.this.logList.setValue(logListBean);
                }
            }
        });
    }
}
