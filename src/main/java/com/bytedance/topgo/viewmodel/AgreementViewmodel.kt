package com.bytedance.topgo.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject
import com.bytedance.topgo.bean.AgreementBean
import unnamed.BaseViewModel
import unnamed.ConfigApi
import unnamed.Repository
import unnamed.ServiceLocator

/** The tenant's user agreements and the one bound to the login page's checkboxes. */
class AgreementViewmodel(application: Application) : BaseViewModel(application) {
    val agreementInfo = MutableLiveData<AgreementBean>()
    private val configApi get() = ServiceLocator.instance.create(ConfigApi::class.java)
    private var currentAgreementBean: AgreementBean? = null

    fun getCurrentAgreementBean() = currentAgreementBean

    fun setCurrentAgreementBean(bean: AgreementBean?) {
        currentAgreementBean = bean
    }

    fun getAgreement(errorHandler: ((Throwable) -> Unit)? = null) =
        launch({ configApi.getAgreement() }, agreementInfo, errorHandler, handleErr = false)

    /** The agreements to sign again (their link and keys), when the settings say mustResign. */
    val signAgreementInfo = MutableLiveData<AgreementBean>()
    /** Whether signing them again succeeded. */
    val signAgreementResult = MutableLiveData<Boolean>()

    fun getSignAgreementList() = launch({ configApi.getSignList() }, signAgreementInfo, handleErr = false)

    /** keys: the agreements' keys, comma separated. */
    fun signAgreement(keys: String) {
        viewModelScope.launch {
            signAgreementResult.value = try {
                val ids = JSONArray().apply { keys.split(",").filter { it.isNotBlank() }.forEach { put(it.trim()) } }
                Repository.Holder.instance.api.signAgreement(createJsonRequestBody(JSONObject().put("ids", ids).toString())).code == 0
            } catch (e: Exception) {
                false
            }
        }
    }
}
