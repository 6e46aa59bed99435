package com.bytedance.topgo.viewmodel

import android.app.Application
import com.bytedance.topgo.bean.CommonStringResultBean
import com.bytedance.topgo.bean.SecurityConfig
import unnamed.ApiService
import unnamed.BaseViewModel
import unnamed.LiveResult
import unnamed.LoadCallback
import unnamed.RequestExecutor
import unnamed.ServiceLocator

/** The security checks the server asks for, and the report of their results. */
class SecurityConfigViewModel(application: Application) : BaseViewModel(application) {
    val api by lazy { ServiceLocator.instance.create(ApiService::class.java) }
    val securityConfigs = LiveResult<List<SecurityConfig>>()

    /** Loads the checks; an observer of securityConfigs runs them and reports. */
    fun getConfigAndCheck() {
        RequestExecutor.execute(api.getSecurityConfig(), object : LoadCallback<List<SecurityConfig>?>(this) {
            override fun loadSuccess(result: List<SecurityConfig>?) { securityConfigs.value = result ?: emptyList() }
            override fun loadFail(throwable: Throwable) { handleNetworkError(throwable, false) }
        })
    }

    /** Sends the results of the checks, a JSON body. */
    fun reportSecurityCheck(report: String) {
        RequestExecutor.execute(api.reportSecurity(createJsonRequestBody(report)), object : LoadCallback<CommonStringResultBean?>(this) {
            override fun loadSuccess(result: CommonStringResultBean?) {}
            override fun loadFail(throwable: Throwable) { handleNetworkError(throwable, false) }
        })
    }
}
