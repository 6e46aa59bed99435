/*
 * Uploads a feedback report. It zips the app logs into a temporary file, adds text to the
 * description from an optional problems JSON, attaches the current VPN connection error if there
 * is one, and posts everything as one multipart request. The outcome is published in result. The
 * zip is deleted after a successful upload, and showMessage decides whether toasts and error
 * handling reach the user.
 */
package com.bytedance.topgo.viewmodel;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.topgo.TopGoApplication;
import com.bytedance.topgo.base.vpn.ConnStatus;
import com.bytedance.topgo.base.vpn.VpnOperatorImplKt;
import com.bytedance.topgo.bean.VpnInfoBean;
import com.bytedance.topgo.network.BaseResponse;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BaseViewModel;
import unnamed.CommonUtils;
import unnamed.LiveResult;
import unnamed.LogZipper;
import unnamed.Repository;
import unnamed.RequestExecutor;
import unnamed.LoadCallback;
import unnamed.TextHelper;

public class FeedbackViewModel extends BaseViewModel {
    public static final byte TYPE_DIAGNOSE = 1;
    public LiveResult<BaseResponse<String>> result;
    public Repository mRepository;

    public FeedbackViewModel(@NonNull Application application) {
        super(application);
        this.result = new LiveResult<>();
        this.mRepository = Repository.Holder.instance;
    }

    private void deleteFile(String path) {
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
    }

    public void feedback(boolean flag, String content, String problemsJson, int type, String category, String description) {
        // Convenience overload that always shows messages.
        feedback(flag, content, problemsJson, type, category, description, true);
    }

    public String getTmpZipLogFile() {
        // Builds a path such as fbdir/lg_12345.zip under the app directory and creates fbdir when
        // it is missing; LogZipper writes the file itself later.
        File file = new File(TopGoApplication.appDir, "fbdir");
        if (!file.exists()) {
            file.mkdirs();
        }
        return new File(file, TextHelper.newBuilderFromString("lg_").append(System.currentTimeMillis()).append(".zip").toString()).getAbsolutePath();
    }

    public void feedback(boolean flag, String content, String problemsJson, int type, String category, String description, boolean showMessage) {
        VpnInfoBean currentStatus;
        String tmpZipLogFile = getTmpZipLogFile();
        // Nothing is sent when zipping fails, because the request needs the log file as its file
        // part.
        if (!LogZipper.zip(tmpZipLogFile)) {
            if (showMessage) {
                CommonUtils.showToast("日志压缩失败", 0);
            }
            return;
        }
        RequestBody flagBody = RequestBody.create(MediaType.parse("multipart/form-data"), String.valueOf(flag));
        if (TextUtils.isEmpty(content)) {
            content = "";
        }
        RequestBody contentBody = RequestBody.create(MediaType.parse("multipart/form-data"), content);
        if (!TextUtils.isEmpty(problemsJson)) {
            String url = null;
            try {
                // Any parse error, including an "advance" item that has no info object, jumps to
                // the empty catch. That skips both prefixes, so description is sent as passed.
                JSONArray problems = new JSONArray(problemsJson);
                String problemDesc = null;
                // Only items of type "advance" are read, and each overwrites the one before, so
                // the last advance item supplies url and problemDesc.
                for (int index = 0; index < problems.length(); index++) {
                    JSONObject item = problems.getJSONObject(index);
                    if ("advance".equals(item.optString("type"))) {
                        JSONObject info = item.optJSONObject("info");
                        url = info.optString("url");
                        problemDesc = info.optString("problem_desc");
                    }
                }
                if (!TextUtils.isEmpty(problemDesc)) {
                    description = new StringBuilder().append("问题描述:").append(problemDesc).append("\n").append(description).toString();
                }
                if (!TextUtils.isEmpty(url)) {
                    // Prepended after the problem line, so the URL line ends up first. Example:
                    // url "x", problem_desc "p" and description "d" give 无法访问的地址:x, then 问题描述:p,
                    // then d, one per line.
                    description = "无法访问的地址:" + url + "\n" + description;
                }
            } catch (Exception ignored) {
            }
        }
        VpnOperatorImplKt instance = VpnOperatorImplKt.Companion.getInstance(true, true);
        try {
            // A failure to read the status is logged and treated as having no status.
            currentStatus = instance.getCurrentStatus();
        } catch (Exception e) {
            CommonUtils.logError("FeedbackViewModel", "get vpn status err", e);
            currentStatus = null;
        }
        JSONObject statusJson = new JSONObject();
        // Status fields are filled only for a known connection that is not successful; otherwise
        // the status part is the empty JSON object "{}".
        if (!(currentStatus == null || currentStatus.getEntity() == null || currentStatus.getEntity().getStatus() == ConnStatus.ConnStatusSuccess)) {
            ConnStatus status = currentStatus.getEntity().getStatus();
            try {
                // For ConnStatusOther the entity's own error code and message are used; any other
                // state uses the code and message of its enum constant.
                if (status == ConnStatus.ConnStatusOther) {
                    statusJson.put("code", currentStatus.getEntity().getErrorCode());
                    statusJson.put("message", currentStatus.getEntity().getErrorMessage());
                } else {
                    statusJson.put("code", status.getCode());
                    statusJson.put("message", status.getMsg());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        RequestBody statusBody = RequestBody.create(MediaType.parse("multipart/form-data"), statusJson.toString());
        RequestBody descriptionBody = RequestBody.create(MediaType.parse("multipart/form-data"), description);
        RequestBody categoryBody = RequestBody.create(MediaType.parse("multipart/form-data"), category);
        File file = new File(tmpZipLogFile);
        RequestBody fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        MultipartBody.Part filePart = MultipartBody.Part.createFormData("file", file.getName(), fileBody);
        // A null problemsJson passes null for this part, while an empty string is still sent as an
        // empty part.
        RequestBody problemsBody = problemsJson != null ? RequestBody.create(MediaType.parse("multipart/form-data"), problemsJson) : null;
        RequestBody typeBody = RequestBody.create(MediaType.parse("multipart/form-data"), String.valueOf(type));
        RequestExecutor.execute(this.mRepository.api.sendFeedback(flagBody, contentBody, statusBody, categoryBody, descriptionBody, problemsBody, typeBody, filePart), new LoadCallback(this) {

            @Override
            public void loadSuccess(@Nullable Object result) {
                // RequestExecutor hands over the data of a code-0 answer.
                BaseResponse baseResponse = new BaseResponse();
                baseResponse.data = result;
                FeedbackViewModel.this.result.setValue(baseResponse);
                // This is the only place the temporary zip is removed, and it runs only after a
                // successful upload.
                FeedbackViewModel.this.deleteFile(tmpZipLogFile);
                if (showMessage) {
                    FeedbackViewModel.this.handleCommonMessage(baseResponse);
                }
            }

            @Override
            public void loadFail(Throwable error) {
                // A null value tells observers of result that the upload failed.
                FeedbackViewModel.this.result.postValue(null);
                if (showMessage) {
                    FeedbackViewModel.this.handleNetworkError(error);
                }
            }
        });
    }
}
