/*
 * Fetches the VPN setting through the shared repository's API and publishes it in settingInfo for
 * observers; a failed request goes to the base class's network error handling instead.
 */
package com.bytedance.topgo.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.topgo.bean.VpnSettingBean;

import unnamed.LiveResult;
import unnamed.BaseViewModel;
import unnamed.Repository;
import unnamed.RequestExecutor;
import unnamed.LoadCallback;

public class AboutViewModel extends BaseViewModel {
    private final Repository mRepository;
    public LiveResult<VpnSettingBean> settingInfo;

    public AboutViewModel(@NonNull Application application) {
        super(application);
        this.settingInfo = new LiveResult();
        this.mRepository = Repository.Holder.instance;
    }

    public void checkUpdate() {
        // The result is published as received, so an empty response sets settingInfo to null
        // rather than keeping the last value.
        RequestExecutor.execute(this.mRepository.api.getVpnSetting(), new LoadCallback(this) {

            @Override
            public void loadSuccess(@Nullable Object result) {
                VpnSettingBean vpnSettingBean = (VpnSettingBean) result;
                AboutViewModel.this.settingInfo.setValue(vpnSettingBean);
            }

            @Override
            public void loadFail(Throwable error) {
                AboutViewModel.this.handleNetworkError(error);
            }
        });
    }
}
