/*
 * Handles a login token through two server steps: first it obtains a CSRF token for the token,
 * then it confirms or cancels the login with both. Outcomes are published in loginResult and
 * cancelResult, either as the server's result string or as "fail". The steps can run one by one,
 * with getServerToken storing the CSRF token in csrfToken for a later scanLoginConfirm or
 * scanLoginCancel. scanLogin instead chains both requests in a single RxJava stream. Every request
 * carries the fixed alias "acme".
 */
package com.bytedance.topgo.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.topgo.bean.CSRFTokenBean;
import com.bytedance.topgo.bean.CommonStringResultBean;
import com.bytedance.topgo.network.BaseResponse;
import com.bytedance.topgo.network.error.ActionError;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApiService;
import unnamed.BaseViewModel;
import io.reactivex.disposables.Disposable;
import unnamed.LiveResult;
import io.reactivex.Observer;
import unnamed.Repository;
import unnamed.RequestExecutor;
import unnamed.LoadCallback;
import unnamed.SchedulerUtils;

public class LoginScanResultViewModel extends BaseViewModel {
    private static String logTag = "LoginScanResultViewModel";
    public LiveResult<String> cancelResult;
    /**
     * Set only by a successful getServerToken. Nothing is published when it changes, so callers
     * read it after that request completes.
     */
    public String csrfToken;
    public LiveResult<String> loginResult;
    private Repository repository;

    public LoginScanResultViewModel(@NonNull Application application) {
        super(application);
        this.loginResult = new LiveResult<>();
        this.cancelResult = new LiveResult<>();
        this.repository = Repository.Holder.instance;
    }

    private RequestBody getRequestBody(String json) {
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
    }

    public void getServerToken(String token) {
        JSONObject params = new JSONObject();
        try {
            params.put("token", token);
            params.put("alias", "acme");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // An empty response or a failure leaves csrfToken unchanged.
        RequestExecutor.execute(this.repository.api.verifyCsrfToken(getRequestBody(params.toString())), new LoadCallback(this) {

            @Override
            public void loadFail(Throwable error) {
                LoginScanResultViewModel.this.handleNetworkError(error);
            }

            @Override
            public void loadSuccess(@Nullable Object result) {
                CSRFTokenBean csrfTokenBean = (CSRFTokenBean) result;
                if (csrfTokenBean != null) {
                    LoginScanResultViewModel.this.csrfToken = csrfTokenBean.token;
                }
            }
        });
    }

    public void scanLoginConfirm(String token, String csrfToken) {
        JSONObject params = new JSONObject();
        try {
            params.put("token", token);
            params.put("csrf-token", csrfToken);
            params.put("alias", "acme");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestExecutor.execute(this.repository.api.verifyToken(getRequestBody(params.toString())), new LoadCallback(this) {

            @Override
            public void loadFail(Throwable error) {
                LoginScanResultViewModel.this.handleNetworkError(error);
                LoginScanResultViewModel.this.loginResult.setValue("fail");
            }

            @Override
            public void loadSuccess(@Nullable Object result) {
                CommonStringResultBean commonStringResultBean = (CommonStringResultBean) result;
                // An empty response publishes nothing; only a failure publishes "fail".
                if (commonStringResultBean != null) {
                    LoginScanResultViewModel.this.loginResult.setValue(commonStringResultBean.result);
                }
            }
        });
    }

    /**
     * A successful cancel reports its result through cancelResult, a failure publishes "fail"
     * there. An empty response publishes nothing.
     */
    public void scanLoginCancel(String token, String csrfToken) {
        JSONObject params = new JSONObject();
        try {
            params.put("token", token);
            params.put("alias", "acme");
            params.put("csrf-token", csrfToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestExecutor.execute(this.repository.api.cancelTokenVerify(getRequestBody(params.toString())), new LoadCallback(this) {

            @Override
            public void loadFail(Throwable error) {
                LoginScanResultViewModel.this.handleNetworkError(error);
                LoginScanResultViewModel.this.cancelResult.setValue("fail");
            }

            @Override
            public void loadSuccess(@Nullable Object result) {
                CommonStringResultBean commonStringResultBean = (CommonStringResultBean) result;
                if (commonStringResultBean != null) {
                    LoginScanResultViewModel.this.cancelResult.setValue(commonStringResultBean.result);
                }
            }
        });
    }

    public void scanLogin(String token) {
        // Uses the repository singleton directly, the same instance held in the repository field.
        ApiService apiService = Repository.Holder.instance.api;
        JSONObject params = new JSONObject();
        try {
            params.put("token", token);
            params.put("alias", "acme");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Fetch a CSRF token first, then confirm the scan login with it
        apiService.verifyCsrfToken(getRequestBody(params.toString())).flatMap(response -> {
            JSONObject confirmParams = new JSONObject();
            try {
                confirmParams.put("token", token);
                confirmParams.put("alias", "acme");
                Object data = response.data;
                // The CSRF response's code is not inspected here; when it carries no data, an
                // empty csrf-token is sent.
                confirmParams.put("csrf-token", data != null ? ((CSRFTokenBean) data).token : "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return apiService.verifyToken(getRequestBody(confirmParams.toString()));
        }, false, Integer.MAX_VALUE).compose(SchedulerUtils.schedulers).subscribe(new Observer() {

            @Override
            public void onComplete() {
            }

            @Override
            public void onSubscribe(Disposable disposable) {
            }

            @Override
            public void onError(Throwable error) {
                LoginScanResultViewModel.this.handleNetworkError(error);
                LoginScanResultViewModel.this.loginResult.setValue("fail");
            }

            @Override
            public void onNext(Object value) {
                BaseResponse baseResponse = (BaseResponse) value;
                // This path gets the raw BaseResponse rather than going through RequestExecutor,
                // so a nonzero code is turned into an ActionError and handled like a network
                // error. Example: code 1 publishes "fail" after handleNetworkError.
                if (baseResponse.code != 0) {
                    ActionError actionError = new ActionError(baseResponse.code, baseResponse.message, baseResponse.action);
                    LoginScanResultViewModel.this.handleNetworkError(actionError);
                    LoginScanResultViewModel.this.loginResult.setValue("fail");
                } else {
                    Object data = baseResponse.data;
                    // A success with no data publishes nothing to loginResult.
                    if (data != null) {
                        LoginScanResultViewModel.this.loginResult.setValue(((CommonStringResultBean) data).result);
                    }
                }
            }
        });
    }
}
