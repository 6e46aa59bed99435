/*
 * Exposes home-screen application data as LiveResult fields that each request method fills.
 * getAppGroups and getAllApp go through launchWithCache with a path-like cache key and a Gson
 * TypeToken, while searchApp uses plain launch. getAllApp and searchApp call the same
 * searchApplication endpoint but write to separate fields, so a search never overwrites appList.
 */
package com.bytedance.topgo.viewmodel

import android.app.Application
import com.bytedance.topgo.bean.AppGroupListBean
import com.bytedance.topgo.bean.ApplicationListBean
import com.bytedance.topgo.network.BaseResponse
import unnamed.ApiService
import unnamed.BaseViewModel
import unnamed.LiveResult
import unnamed.ServiceLocator
import com.google.gson.reflect.TypeToken

class HomeAppsViewModel(application: Application) : BaseViewModel(application) {
    val TAG = "HomeAppsViewModel"

    /**
     * The service is created through ServiceLocator on first access, not when the ViewModel is
     * constructed.
     */
    val api by lazy { ServiceLocator.Companion.instance.create(ApiService::class.java) }

    /**
     * 应用分组列表
     */
    val appGroupList = LiveResult<AppGroupListBean>()

    /**
     * 应用列表
     */
    val appList = LiveResult<ApplicationListBean>()

    /**
     * 搜索结果
     */
    val searchResult = LiveResult<ApplicationListBean>()

    /**
     * 推荐列表
     */
    val recommendAppList = LiveResult<ApplicationListBean>()

    /**
     * 获取应用分组列表
     */
    fun getAppGroups(callback: (() -> Unit)? = null) {
        launchWithCache(
            { api.getAppGroups() },
            liveData = appGroupList,
            callback = callback,
            cacheKey = "/api/application/group",
            typeToken = object :
                TypeToken<BaseResponse<AppGroupListBean>>() {}.type,
        )
    }

    fun getAllApp() {
        launchWithCache(
            { api.searchApplication("") },
            liveData = appList,
            cacheKey = "/api/application/search",
            typeToken = object :
                TypeToken<BaseResponse<ApplicationListBean>>() {}.type,
        )
    }

    /**
     * 搜索应用
     */
    fun searchApp(key: String) {
        launch(
            {
                api.searchApplication(key)
            }, searchResult,
            showErrorToast = true
        )
    }

}
