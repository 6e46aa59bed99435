/*
 * Runs the first login screen. It loads login settings and third-party sign-in entries from view
 * models shared with the host activity, merges them into one ordered list of auth methods, shows
 * the first as the main form and the rest as a grid of extra buttons. onViewCreated wires up
 * everything: EventBus registration, the wwApi instance, click listeners and LiveData observers,
 * each of which receives this fragment. Every third-party entry point first checks the privacy
 * checkboxes held by privacyLayout, which setupAuthList points at one of two layouts. The
 * IDDShareApi flow has two steps: loginWithDingtalk sends a request and the answer comes back as a
 * DingtalkAuthEvent, so EventBus registration must last from onViewCreated to onDestroyView.
 */
package com.bytedance.topgo.fragment

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import com.android.dingtalk.share.ddsharemodule.DDShareApiFactory
import com.android.dingtalk.share.ddsharemodule.IDDShareApi
import com.android.dingtalk.share.ddsharemodule.message.SendAuth
import com.bytedance.topgo.TopGoApplication
import com.bytedance.topgo.activity.common.CommonWebviewActivity
import com.bytedance.topgo.bean.AgreementBean
import com.bytedance.topgo.bean.AgreementItemBean
import com.bytedance.topgo.bean.LoginAuthOrder
import com.bytedance.topgo.bean.ThirdPartyLoginInfoBean
import com.bytedance.topgo.bean.protobuf.KnockBean
import com.bytedance.topgo.view.PrivacyCheckboxGroupLayout
import com.bytedance.topgo.viewmodel.LoginViewModel
import com.bytedance.topgo.viewmodel.SpaViewModel
import com.bytedance.topgo.viewmodel.ThirdPartyLoginViewModel
import com.bytedance.topgo.widget.NoScrollGirdLayoutManger
import com.nova.novalink.R
import com.tencent.wework.api.IWWAPI
import com.tencent.wework.api.WWAPIFactory
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Locale
import unnamed.DeviceUtils
import unnamed.DingtalkConfig
import unnamed.AppStore
import unnamed.CommonUtils
import unnamed.ListUtils
import unnamed.DisplayUtils
import unnamed.ClickListenerWrapper
import unnamed.AuthClickListenerWrapper
import unnamed.PerformAuthClickReference
import unnamed.LoginAccountErrorHandler
import unnamed.AgreementObserver
import unnamed.ThirdTokenObserver
import unnamed.LoginSettingObserver
import unnamed.Login404Observer
import unnamed.AuthOrderAdapter
import unnamed.routeLink
import unnamed.FragmentLoginFirstPageBinding
import unnamed.DingtalkAuthEvent
import unnamed.DingtalkLoginCallback
import unnamed.PrivacyCheckListener
import unnamed.FragmentClickListener
import unnamed.LoadingClickReference
import unnamed.ThirdPartyInfoCallback
import unnamed.ThirdPartyLoginInfoObserver
import unnamed.LookUpObserver
import unnamed.AuthResultObserver
import unnamed.UserInfoObserver

/**
 * 登录页
 */
class LoginAccountFirstFragment : LoginBaseAccountFragment() {
    
    /**
     * Assigned in onCreateView; reading it earlier throws UninitializedPropertyAccessException
     * because it is lateinit.
     */
    lateinit var mBinding: FragmentLoginFirstPageBinding

    /**
     * activityViewModels gives the same instances to the host activity and its other fragments, so
     * fields set here, such as mLoginPlatform and mQuickLoginAuthOrder, are visible to them too.
     */
    val loginViewModel: LoginViewModel by activityViewModels()
    val thirdPartyLoginViewModel: ThirdPartyLoginViewModel by activityViewModels()
    val spaViewModel: SpaViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        mBinding = FragmentLoginFirstPageBinding.inflate(LayoutInflater.from(activity))
        return mBinding.root
    }

    val logTag = "LoginAccountFirstFragment"

    /**
     * Adapter for the secondary auth methods (moreAuthList); null until onViewCreated creates it.
     */
    var authTypeAdapter: AuthOrderAdapter? = null

    /**
     * Checkbox group of whichever login form is showing. It starts as layoutPrivacyFeilian and is
     * switched to layoutPrivacyThird by setupAuthList when the primary method is a third-party
     * one; isPrivacyChecked and promptPrivacyAgreement read it.
     */
    var privacyLayout: PrivacyCheckboxGroupLayout? = null

    /**
     * Undoes the setup done in onViewCreated. EventBus throws if the same subscriber registers
     * twice, so unregistering here lets a recreated view register again.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        try {
            wwApi?.unregisterApp()
            wwApi?.detach()
        } catch (e: Exception) {
        }
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread, so the UI calls below are allowed. errCode 0 means success and
     * its code and state are exchanged through loginByCode with "dingtalk"; -2 is treated as a
     * cancel; any other value is a failure.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDingtalkCallback(event: DingtalkAuthEvent) {
        val errCode: Int = event.errCode
        if (errCode == 0) {
            val code: String = event.code
            val state: String = event.state
            CommonUtils.logInfo(logTag)
            // The loading shown by loginWithDingtalk stays up on success and is replaced by this
            // one while the code is exchanged; the cancel and failure branches hide it.
            showLoading()
            thirdPartyLoginViewModel.loginByCode("dingtalk", code, state, DingtalkLoginCallback(this))
        } else if (-2 == errCode) {
            CommonUtils.showToast(getString(R.string.login_auth_canceled))
            hideLoading()
        } else {
            hideLoading()
            CommonUtils.showToast(getString(R.string.login_auth_failed))
        }
    }

    /**
     * Created on first use in loginWithDingtalk and reused afterwards. It is built with
     * DingtalkConfig.appId, which setupAuthList assigns when a "dingtalk" entry arrives.
     */
    var ddShareApi: IDDShareApi? = null

    /**
     * All entries of allAuthList except index 0, i.e. the methods shown in the secondary grid.
     */
    val moreAuthList = arrayListOf<LoginAuthOrder>()

    /**
     * Merged, ordered list of login methods; after setupAuthList, index 0 is the primary method.
     */
    val allAuthList = arrayListOf<LoginAuthOrder>()

    @Suppress("UNCHECKED_CAST")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reset on every view creation; onLarkTokenLoaded branches on this value to pick which
        // login URL to open.
        loginViewModel.mLoginPlatform = "feilian"
        EventBus.getDefault().register(this)
        wwApi = WWAPIFactory.createWWAPI(activity)
        // Stays visible until setupAuthList, which hides it as its first step.
        showLoading()
        loginViewModel.getLoginSetting()
        privacyLayout = mBinding.layoutPrivacyFeilian
        authTypeAdapter = AuthOrderAdapter()
        // Clicks on grid items go through the wrapper and reference objects, which receive this
        // fragment.
        authTypeAdapter?.callback = AuthClickListenerWrapper(PerformAuthClickReference(this))
        mBinding.listAuthType.adapter = authTypeAdapter
        mBinding.btnThirdLogin.setOnClickListener(FragmentClickListener(1, this))
        mBinding.loginBtnNext.setOnButtonClicked(ClickListenerWrapper(LoadingClickReference(this)))
        mBinding.etLoginAccount.hint =
                getString(R.string.login_account_input_hint, "")
        // When a third-party list is already cached, the auth list is built right away rather than
        // waiting for the observer.
        thirdPartyLoginViewModel.getThirdLoginInfo().value?.apply {
            setupAuthList(this)
        }
        // Third-party info is requested only when login settings are already loaded.
        loginViewModel.mLoginSettingData.value?.apply {
            thirdPartyLoginViewModel.getThirdPartyLoginInfo(ThirdPartyInfoCallback(this@LoginAccountFirstFragment))
        }
        mBinding.layoutPrivacyFeilian.setOnCbClickListener(PrivacyCheckListener(0, this))
        mBinding.layoutPrivacyThird.setOnCbClickListener(PrivacyCheckListener(1, this))
        val changeCorpVisibility =
            if (TextUtils.isEmpty("")) View.VISIBLE else View.GONE
        mBinding.tvChangeCorp.visibility = changeCorpVisibility
        mBinding.tvChangeCorp.setOnClickListener(FragmentClickListener(2, this))
        agreementViewModel.getAgreement(LoginAccountErrorHandler(this))
        mBinding.toolbarRlBack.setOnClickListener(FragmentClickListener(0, this))
        mBinding.tvThirdTips.text =
                getString(R.string.login_feilian_label, getString(R.string.app_name))
        // With no stored agreement, setAgreement(null) builds a default one-item required privacy
        // agreement and binds it to both layouts; otherwise the stored bean is bound only to
        // whatever privacyLayout currently points at.
        if(agreementViewModel.getCurrentAgreementBean() == null){
            setAgreement(null)
        }else{
            agreementViewModel.getCurrentAgreementBean()?.apply {
                privacyLayout?.bindAgreement(this)
            }
        }

        // All observers use viewLifecycleOwner so they stop with the view. The three
        // ThirdPartyLoginInfoObserver instances are told apart by their first argument, 0, 1 and
        // 2.
        loginViewModel.lookUp.observe(viewLifecycleOwner, LookUpObserver(this))
        thirdPartyLoginViewModel.getThirdLoginInfo().observe(viewLifecycleOwner, ThirdPartyLoginInfoObserver(0, this))
        thirdPartyLoginViewModel.getLarkTokenInfo().observe(viewLifecycleOwner, ThirdPartyLoginInfoObserver(1, this))
        thirdPartyLoginViewModel.getAuthResult().observe(viewLifecycleOwner, AuthResultObserver(this))
        loginViewModel.userInfo.observe(viewLifecycleOwner, UserInfoObserver(this))
        loginViewModel.mAuthToken.observe(viewLifecycleOwner, ThirdTokenObserver(this))
        loginViewModel.mLoginSettingData.observe(viewLifecycleOwner, LoginSettingObserver(this))
        loginViewModel.mLoginErr404.observe(viewLifecycleOwner, Login404Observer(this))
        thirdPartyLoginViewModel.getCustomTokenInfo().observe(viewLifecycleOwner, ThirdPartyLoginInfoObserver(2, this))
        // Applies an already known knock result at once, so the back button is set before any new
        // response arrives.
        spaViewModel.mCurrentKnockDetectResp.value?.let {
            showKnockBack(it)
        }
        agreementViewModel.agreementInfo.observe(viewLifecycleOwner, AgreementObserver(this))
    }

    /**
     * The back button shows only when the code is 0 and data exists with enable set; in every
     * other case, for example code 0 with null data, it becomes INVISIBLE, which keeps its space
     * in the layout.
     */
    fun showKnockBack(detectResp: KnockBean.response) {
        if (detectResp.getCode() == 0) {
            val data = detectResp.getData()
            if (data != null && data.getEnable()) {
                mBinding.toolbarRlBack.visibility = View.VISIBLE
                return
            }
        }
        mBinding.toolbarRlBack.visibility = View.INVISIBLE
    }

    /**
     * Before any privacy layout is set, the check passes (true).
     */
    fun isPrivacyChecked(): Boolean {
        return privacyLayout?.isAllChecked() ?: true
    }

    /**
     * Like the other loginWith methods, it stops and shows the privacy tip when boxes are
     * unchecked. Weixin and authing open their URL in the in-app webview, while aad and okta hand
     * it to routeLink; with no stored info or URL nothing happens.
     */
    fun loginWithWeixin() {
        if (!isPrivacyChecked()) {
            promptPrivacyAgreement()
            return
        }

        val authInfo = thirdPartyLoginViewModel.getWeixinInfo()
        val openUrl = authInfo?.getLoginUrl()
        openUrl?.let {
            openWebview(it, getString(R.string.login_auth_weixin))
        }
    }


    fun loginWithAad() {
        if (!isPrivacyChecked()) {
            promptPrivacyAgreement()
            return
        }

        val authInfo = thirdPartyLoginViewModel.getAadInfo()
        val openUrl = authInfo?.getLoginUrl()
        openUrl?.let {
            activity?.let { host -> routeLink(host, it) }
        }
    }

    fun loginWithAuthing() {
        if (!isPrivacyChecked()) {
            promptPrivacyAgreement()
            return
        }

        val authInfo = thirdPartyLoginViewModel.getAuthingInfo()
        val openUrl = authInfo?.getLoginUrl()
        openUrl?.let {
            openWebview(it, getString(R.string.login_auth_authing))
        }
    }

    /**
     * Refreshes custom login info first, then opens the URL of the bean passed in. The title falls
     * back to an empty string when getFullTitle is null.
     */
    fun loginWithCustomAuth(authInfo: ThirdPartyLoginInfoBean?) {
        if (!isPrivacyChecked()) {
            promptPrivacyAgreement()
            return
        }

        showLoading()
        thirdPartyLoginViewModel.refreshCustomLoginInfo {
            hideLoading()
            authInfo?.getLoginUrl()?.let { openUrl ->
                openWebview(openUrl, authInfo.getFullTitle() ?: "")
            }
        }
    }

    fun loginWithOkta() {
        if (!isPrivacyChecked()) {
            promptPrivacyAgreement()
            return
        }

        val authInfo = thirdPartyLoginViewModel.getOktaInfo()
        val openUrl = authInfo?.getLoginUrl()
        openUrl?.let {
            activity?.let { host -> routeLink(host, it) }
        }
    }

    /**
     * Needs both scope and state from the stored info; if either is missing the tap does nothing.
     * It then checks, in order, that the app is installed and that its supported API level is at
     * least the request's, and only then shows loading and sends the request.
     */
    fun loginWithDingtalk() {
        if (!isPrivacyChecked()) {
            promptPrivacyAgreement()
            return
        }

        val scope: String? = thirdPartyLoginViewModel.getDingtalkInfo()?.getScope()
        val state: String? = thirdPartyLoginViewModel.getDingtalkInfo()?.getState()
        if (scope != null && state != null) {
            if (ddShareApi == null) {
                ddShareApi = DDShareApiFactory.createDDShareApi(activity, DingtalkConfig.appId, true)
            }
            ddShareApi?.let { api ->
                val req = SendAuth.Req().apply {
                    this.scope = scope
                    this.state = state
                }
                if (!api.isDDAppInstalled()) {
                    CommonUtils.showToast(R.string.login_dingtalk_not_install)
                } else if (req.getSupportVersion() > api.getDDSupportAPI()) {
                    CommonUtils.showToast(
                        "钉钉版本过低，不支持登录授权",
                        Toast.LENGTH_SHORT
                    )
                } else {
                    showLoading()
                    api.sendReq(req)
                }
            }
        }
    }

    /**
     * After the refresh completes, the cached token-info list, if any, is passed to
     * onLarkTokenLoaded, which checks privacy again and rebuilds the list.
     */
    fun refreshThirdPartyLogin() {
        if (!isPrivacyChecked()) {
            promptPrivacyAgreement()
            return
        }

        showLoading()
        thirdPartyLoginViewModel.refreshThirdPartyLoginInfo {
            hideLoading()
            thirdPartyLoginViewModel.getLarkTokenInfo().value?.let { onLarkTokenLoaded(it) }
        }
    }

    /**
     * Starts CommonWebviewActivity with the URL and title plus fixed flag extras.
     */
    fun openWebview(url: String, title: String) {
        val intent = Intent(activity, CommonWebviewActivity::class.java).apply {
            putExtra("title", title)
            putExtra("url", url)
            putExtra("from_splash", false)
            putExtra("use_cookie", false)
            putExtra("renew", true)
        }
        startActivity(intent)
    }

    var wwApi: IWWAPI? = null

    /**
     * resolveActivity returns null when no app can handle the URL, so nothing is started in that
     * case; any exception from starting is caught and logged.
     */
    fun openUrlInBrowser(url: String) {
        CommonUtils.logDebug(logTag, "feishuLogin url = $url")
        this.activity?.let {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            try {
                if (intent.resolveActivity(it.packageManager) != null) {
                    it.startActivity(intent)
                }
            } catch (e: Exception) {
                CommonUtils.logError("RouterManager", "openByActionView failed to start any Activity", e)
            }
        }
    }

    /**
     * Does nothing while privacyLayout is null.
     */
    fun promptPrivacyAgreement() {
        this.privacyLayout?.let { showPrivacyTip(it) }
    }

    /**
     * A null bean, or one with a null or empty list, gets a default list of one required privacy
     * item. Agreed flags are then copied from the stored bean by matching id, so ticks survive a
     * reload: if stored item id 3 is agreed, a new item with id 3 becomes agreed. The result is
     * stored in the view model, cached in AppStore under "agreement_info" and bound to both
     * layouts.
     */
    fun setAgreement(agreement: AgreementBean?) {
        var currentAgreement = agreement
        if (currentAgreement == null) {
            currentAgreement = AgreementBean()
        }
        if (currentAgreement.getAgreementList() == null || currentAgreement.getAgreementList()!!
                .isEmpty()
        ) {
            val list = ArrayList<AgreementItemBean>()
            val privacyAgreement = AgreementItemBean()
            privacyAgreement.setCopy(TopGoApplication.instance.getString(R.string.privacy_protocol_label))
            privacyAgreement.setRequired(true)
            list.add(privacyAgreement)
            currentAgreement.setAgreementList(list)
        }
        if(agreementViewModel.getCurrentAgreementBean() != null){
            agreementViewModel.getCurrentAgreementBean()?.let {
                if (it.getAgreementList() != null && currentAgreement.getAgreementList() != null) {
                    for (itemBean in it.getAgreementList()!!) {
                        for (currentItemBean in currentAgreement.getAgreementList()!!) {
                            if (itemBean.getId() == currentItemBean.getId()) {
                                currentItemBean.setAgreed(itemBean.isAgreed())
                            }
                        }
                    }
                }
            }
        }
        agreementViewModel.setCurrentAgreementBean(currentAgreement)
        AppStore.getInstance().cache.put("agreement_info", agreementViewModel.getCurrentAgreementBean())
        mBinding.layoutPrivacyFeilian.bindAgreement(currentAgreement)
        mBinding.layoutPrivacyThird.bindAgreement(currentAgreement)
    }

    /**
     * Rebuilds allAuthList from scratch. Known aliases are added with order Int.MAX_VALUE and also
     * saved to the view model; unknown non-null aliases are added only to the list; entries with a
     * null alias are dropped. A duplicate alias gives two entries, and the later one wins in the
     * view model.
     */
    fun setupAuthList(list: List<ThirdPartyLoginInfoBean>?) {
        hideLoading()
        val loginSettingData = loginViewModel.mLoginSettingData.value
        allAuthList.clear()
        if (!list.isNullOrEmpty()) {
            val iter = list.iterator()
            var itemBean: ThirdPartyLoginInfoBean
            while (iter.hasNext()) {
                itemBean = iter.next()
                when (itemBean.getAlias()) {
                    "lark" -> {
                        allAuthList.add(LoginAuthOrder(Int.MAX_VALUE, "lark", itemBean))
                        thirdPartyLoginViewModel.setFeishuInfo(itemBean)
                    }
                    "dingtalk" -> {
                        allAuthList.add(LoginAuthOrder(Int.MAX_VALUE, "dingtalk", itemBean))
                        thirdPartyLoginViewModel.setDingtalkInfo(itemBean)
                        // loginWithDingtalk reads this app id when it first creates ddShareApi.
                        DingtalkConfig.appId = itemBean.getAppid()
                    }
                    "weixin" -> {
                        allAuthList.add(LoginAuthOrder(Int.MAX_VALUE, "weixin", itemBean))
                        thirdPartyLoginViewModel.setWeixinInfo(itemBean)
                    }
                    "aad" -> {
                        allAuthList.add(LoginAuthOrder(Int.MAX_VALUE, "aad", itemBean))
                        thirdPartyLoginViewModel.setAadInfo(itemBean)
                    }
                    "authing" -> {
                        allAuthList.add(LoginAuthOrder(Int.MAX_VALUE, "authing", itemBean))
                        thirdPartyLoginViewModel.setAuthingInfo(itemBean)
                    }
                    "larksuite" -> {
                        allAuthList.add(LoginAuthOrder(Int.MAX_VALUE, "larksuite", itemBean))
                        thirdPartyLoginViewModel.setLarksuiteInfo(itemBean)
                    }
                    "okta" -> {
                        allAuthList.add(LoginAuthOrder(Int.MAX_VALUE, "okta", itemBean))
                        thirdPartyLoginViewModel.setOktaInfo(itemBean)
                    }
                    else -> {
                        itemBean.getAlias()?.let {
                            allAuthList.add(LoginAuthOrder(Int.MAX_VALUE, it, itemBean))
                        }
                    }
                }
            }
        }

        // Without loaded settings, nothing below runs: the list keeps only third-party entries and
        // no view is updated.
        loginSettingData?.let { loginSetting ->
            if (ListUtils.isEmpty(loginSetting.loginOrders)) {
                // With no server order, "ldap" is put first when enabled and "feilian" is put in
                // front of it if enableCorplink is set, giving [feilian, ldap, ...]. With ldap
                // disabled, "feilian" goes first whatever enableCorplink says. No sort runs in
                // this branch.
                if (loginSetting.enableLdap) {
                    allAuthList.add(0, LoginAuthOrder(DEFAULT_ORDER, "ldap", null))
                    if (loginSetting.enableCorplink) {
                        allAuthList.add(0, LoginAuthOrder(DEFAULT_ORDER, "feilian", null))
                    }
                } else {
                    allAuthList.add(0, LoginAuthOrder(DEFAULT_ORDER, "feilian", null))
                }
            } else {
                // Each server key's index becomes its order. "feilian" and "ldap" are added only
                // when enabled; any other key sets the order of the first entry with that alias.
                // Example: orders [lark, feilian, okta], corplink on, server entries lark, okta,
                // weixin gives lark 0, feilian 1, okta 2; weixin is removed below.
                val size = loginSetting.loginOrders.size
                var key: String?
                for (index in 0 until size) {
                    key = loginSetting.loginOrders[index]
                    if ("feilian" == key
                        && loginSetting.enableCorplink
                    ) {
                        allAuthList.add(LoginAuthOrder(index, "feilian", null))
                    } else if ("ldap" == key && loginSetting.enableLdap) {
                        allAuthList.add(LoginAuthOrder(index, "ldap", null))
                    } else {
                        for (order in allAuthList) {
                            if (key == order.getAuth()) {
                                order.setOrder(index)
                                break
                            }
                        }
                    }
                }
                // Drops every entry whose alias is absent from loginOrders. Of those left, custom
                // SSO entries are kept whatever their alias, and other entries are kept only if
                // their alias is one of the known ones.
                val iter = allAuthList.iterator()
                while (iter.hasNext()) {
                    val order = iter.next()
                    var isContain = false
                   if( loginSetting.loginOrders != null && loginSetting.loginOrders!!.contains(
                           order.getAuth()
                       )){
                       isContain = true
                   }
                    if (!isContain) {
                        iter.remove()
                    } else {
                        // 自定义 SSO 不做过滤
                        if(order.getAuthInfo() != null && order.getAuthInfo()!!.isCustom()){
                           continue
                        }
                        when (order.getAuth()) {
                            "feilian",
                            "ldap",
                            "lark",
                            "dingtalk",
                            "weixin",
                            "aad",
                            "authing",
                            "larksuite",
                            "okta" -> {
                            }
                            else -> {
                                iter.remove()
                            }
                        }
                    }
                }
                // Ascending by order, so lower server indexes come first and entries still at
                // Int.MAX_VALUE sort last.
                CommonUtils.sortList(allAuthList,
                    Comparator<LoginAuthOrder> { o1, o2 -> o1.getOrder().compareTo(o2.getOrder()) })
            }

            CommonUtils.logDebug(logTag, "mAllAuthList = $allAuthList")
            // The first entry becomes the primary method and is stored as mQuickLoginAuthOrder. A
            // third-party primary switches privacyLayout to the third-party checkboxes, hides the
            // account form and labels the single button with the custom title or a per-alias
            // string.
            if (allAuthList.size > 0) {
                val currentDefaultAuthOrder = allAuthList[0].getAuth()
                val mCurrentAuthInfo = allAuthList[0].getAuthInfo()
                loginViewModel.mQuickLoginAuthOrder = allAuthList[0]
                if (currentDefaultAuthOrder != "feilian" && currentDefaultAuthOrder != "ldap") {
                    privacyLayout = mBinding.layoutPrivacyThird
                    mBinding.layoutLoginFeilian.visibility = View.GONE
                    mBinding.layoutTopThirdLogin.visibility = View.VISIBLE
                    if (mCurrentAuthInfo != null && mCurrentAuthInfo.isCustom()) {
                        mBinding.btnThirdLogin.text = mCurrentAuthInfo.getFullTitle()
                    } else {
                        mBinding.btnThirdLogin.setText(
                            when (currentDefaultAuthOrder) {
                                "lark" -> R.string.login_quick_lark
                                "weixin" -> R.string.login_quick_weichat
                                "dingtalk" -> R.string.login_quick_dingtalk
                                "aad" -> R.string.login_quick_aad
                                "authing" -> R.string.login_quick_authing
                                "larksuite" -> R.string.login_quick_larksuite
                                "okta" -> R.string.login_quick_okta
                                else -> 0
                            }
                        )
                    }
                } else {
                    privacyLayout = mBinding.layoutPrivacyFeilian
                    mBinding.layoutLoginFeilian.visibility = View.VISIBLE
                    mBinding.layoutTopThirdLogin.visibility = View.GONE
                    // The hint lists the accepted account types from loginAccount joined with "/",
                    // e.g. ["mobile", "email"] gives the phone label, "/", the email label.
                    // Unknown types are skipped, and "userid" uses loginUserIdName when it is not
                    // empty.
                    if (currentDefaultAuthOrder == "feilian") {
                        var loginType = ""
                        loginViewModel.mLoginSettingData.value?.loginAccount?.let { loginAccount ->
                            loginAccount.forEach {
                                when (it) {
                                    "mobile" -> loginType += (getString(R.string.login_account_phone) + "/")
                                    "email" -> loginType += (getString(R.string.login_account_email) + "/")
                                    "userid" -> loginType += ((if (TextUtils.isEmpty(
                                            loginViewModel.mLoginSettingData.value?.loginUserIdName
                                        )
                                    ) {
                                        getString(R.string.login_auth_userid)
                                    } else {
                                        loginViewModel.mLoginSettingData.value?.loginUserIdName
                                    }) + "/")
                                }
                            }
                            loginType = loginType.removeSuffix("/")
                        }
                        mBinding.etLoginAccount.hint =
                                getString(R.string.login_account_input_hint, loginType)
                        // Upper-cases only the first character for the label; text such as
                        // "phone/email" would become "Phone/email". Text of one character or less
                        // is left as is.
                        if (loginType.length > 1)
                            loginType = loginType.substring(0, 1)
                                .uppercase(Locale.getDefault()) + loginType.substring(1, loginType.length)
                        mBinding.tvLabel.text = loginType
                        mBinding.tvTitle.text = getString(R.string.login_title_welcome)
                    } else {
                        // Uses the configured LDAP name when it is not empty, otherwise the
                        // default LDAP string, in the hint, label and title.
                        val ldapStr =
                            if (TextUtils.isEmpty(loginViewModel.loginSetting?.loginLdapName))
                                getString(R.string.login_auth_ldap)
                            else
                                loginViewModel.loginSetting?.loginLdapName
                        mBinding.etLoginAccount.hint =
                                getString(R.string.login_account_input_hint, getString(R.string.login_hint_ldap , ldapStr))
                        mBinding.tvLabel.text = getString(R.string.login_label_ldap, ldapStr)
                        mBinding.tvTitle.text = getString(R.string.login_title_ldap, ldapStr)
                    }
                }
                // Refilled on every call, so it always mirrors allAuthList minus the primary
                // entry.
                moreAuthList.clear()
                for (index in 1 until allAuthList.size) {
                    moreAuthList.add(allAuthList[index])
                }
                CommonUtils.logDebug(logTag, "more auth list = $moreAuthList")
                // The grid is only updated on tablets; elsewhere layoutThirdLogin is left as it
                // was.
                if (DeviceUtils.isTablet(activity)) {
                    if (moreAuthList.size > 0) {
                        mBinding.layoutThirdLogin.visibility = View.VISIBLE
                        // At most 5 columns: 7 extra methods give 5, 2 give 2.
                        val spanCount = if (moreAuthList.size < 5) moreAuthList.size else 5
                        mBinding.listAuthType.layoutManager = context?.let {
                            NoScrollGirdLayoutManger(it, spanCount)
                        }
                        authTypeAdapter?.ldapDisplayName = loginViewModel.loginSetting?.loginLdapName
                        authTypeAdapter?.apply {
                            items.clear()
                            items.addAll(moreAuthList)
                            notifyDataSetChanged()
                        }
                        authTypeAdapter?.notifyDataSetChanged()
                        // Fewer than 3 items get 78 dp side margins so the small grid sits nearer
                        // the centre; otherwise 24 dp, each converted to pixels.
                        val padding = if (moreAuthList.size < 3) 78 else 24
                        val layoutParams =
                            mBinding.listAuthType.layoutParams as ConstraintLayout.LayoutParams
                        layoutParams.leftMargin = DisplayUtils.dpToPx(requireActivity(), padding.toFloat())
                        layoutParams.rightMargin = DisplayUtils.dpToPx(requireActivity(), padding.toFloat())
                    } else {
                        mBinding.layoutThirdLogin.visibility = View.GONE
                    }
                }
            }
        }
    }

    /**
     * Stops first if privacy is unchecked, then rebuilds the list from the new infos. Only the
     * "lark" and "larksuite" platforms open their login URL in an external browser; any other
     * platform just gets the rebuilt list.
     */
    fun onLarkTokenLoaded(infos: List<ThirdPartyLoginInfoBean>) {
        if (!isPrivacyChecked()) {
            promptPrivacyAgreement()
            return
        }

        setupAuthList(infos)
        when (loginViewModel.mLoginPlatform) {
            "lark" -> {
                thirdPartyLoginViewModel.getFeishuInfo()?.getLoginUrl()
                    ?.let { openUrlInBrowser(it) }
            }
            "larksuite" -> {
                thirdPartyLoginViewModel.getLarksuiteInfo()?.getLoginUrl()
                    ?.let { openUrlInBrowser(it) }
            }

        }
    }

    companion object {
        /**
         * Order given to "feilian" and "ldap" when the server sends no login order.
         */
        const val DEFAULT_ORDER = 0
    }

}
