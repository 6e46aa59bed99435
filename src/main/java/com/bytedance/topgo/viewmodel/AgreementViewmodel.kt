package com.bytedance.topgo.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.bytedance.topgo.bean.AgreementBean
import unnamed.BaseViewModel
import unnamed.Repository

/** The tenant's user agreements and the one bound to the login page's checkboxes. */
class AgreementViewmodel(application: Application) : BaseViewModel(application) {
    val agreementInfo = MutableLiveData<AgreementBean>()
    private var mCurrentAgreementBean: AgreementBean? = null

    fun getMCurrentAgreementBean() = mCurrentAgreementBean

    fun setMCurrentAgreementBean(bean: AgreementBean?) {
        mCurrentAgreementBean = bean
    }

    fun getAgreement(errorHandler: ((Throwable) -> Unit)? = null) =
        launch({ Repository.Holder.instance.api.getAgreement() }, agreementInfo, errorHandler, handleErr = false)
}
