/*
 * Holds account, agreement and purchase settings in one lazily created shared instance, and drives
 * start-up of the services found through ServiceLoader. initWithExtra applies fixed settings,
 * initializes storage and every IInit provider, registers purchase services and proxies while
 * merging their provider ids into purchaseFlags, then builds agreementConfig and starts each
 * remote-config loader. Each loader's asynchronous result updates the network base root and
 * buriedPointConfig. initAfterPrivacy is the second phase: it runs the privacy-gated init of IInit
 * providers and fills device identifiers. The agreement URL getters read agreementConfig, so they
 * work only after initWithExtra.
 */
package com.ralbenex.accountservices

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Context
import androidx.fragment.app.FragmentActivity
import logging.AppLogger
import com.ralbenex.accountservices.interfaces.IInit
import com.ralbenex.accountservices.interfaces.IRemoteConfig
import com.ralbenex.accountservices.manager.AliAccountConfig
import com.ralbenex.accountservices.net.NetConfig
import com.ralbenex.accountservices.proxy.PurchaseProxy
import com.ralbenex.accountservices.proxy.PurchaseService
import com.ralbenex.accountservices.proxy.PurchaseUtil
import com.ralbenex.analytics.buriedpoint.PurchaseBuriedPointConfig
import com.blankj.utilcode.util.DeviceUtils
import com.tencent.mmkv.MMKV
import tracking.Logger
import provider.DefaultProvider
import purchase.PurchaseRegistry
import store.AccountResultStore
import java.util.ServiceLoader
import java.util.UUID

class AccountConfig {
    var isEnabled = false
    val selectedIds = mutableSetOf<Int>()
    /**
     * Captured when this instance is constructed, so for the shared instance it marks the first
     * getInstance call, not each init.
     */
    val createTime = System.currentTimeMillis()
    /**
     * Random per instance and not persisted here, so each process run gets a new value.
     */
    val uuid = UUID.randomUUID().toString()
    var companyName = ""
    /**
     * Set in initWithExtra to the last IRemoteConfig the loader yields; stays null when none is
     * found.
     */
    var remoteConfig:IRemoteConfig ?= null
    /**
     * Only the application context is stored here, so an Activity passed to initWithExtra is not
     * held by the long-lived shared instance.
     */
    var appContext:Context?=null
    var privacyName:String?=null
        private set
    var signContractName = ""
    var email = ""
    var serviceDesc: List<String> = ArrayList()

    lateinit var agreementConfig: AccountAppInfo

    /**
     * These getters throw UninitializedPropertyAccessException until initWithExtra has assigned
     * agreementConfig.
     */
    val privacyPolicy get() = agreementConfig.getPrivacyUrl()

    val privacyUrl get() = agreementConfig.getPrivacyUrl()

    val childPolicyUrl get() = agreementConfig.getChildPolicyUrl()

    val userAgreement get() = agreementConfig.getUserAgreementUrl()

    val personalInfoList get() = agreementConfig.getUserInfoUrl()

    val thirdSdkList get() = agreementConfig.getThirdSdkUrl()

    /**
     * Evaluated once on first access, so a later locale change is not picked up. All three
     * constants share the language code zh, so any Chinese locale matches whatever its region.
     */
    val isChineseLocale by lazy {
        java.util.Locale.getDefault().language == java.util.Locale.CHINESE.language
                || java.util.Locale.getDefault().language == java.util.Locale.SIMPLIFIED_CHINESE.language
                || java.util.Locale.getDefault().language == java.util.Locale.TRADITIONAL_CHINESE.language
    }

    companion object {
        /**
         * The instance keeps a Context in appContext, but only the application context, which
         * lives as long as the process.
         */
        @SuppressLint("StaticFieldLeak")
        private var sharedInstance: AccountConfig? = null

        val instance: AccountConfig
            /**
             * The getter is renamed because its default JVM name, getInstance, would clash with
             * the function below.
             */
            @JvmName("instance") get() = getInstance()

        fun getInstance(): AccountConfig {
            // Double-checked: the unlocked read skips the lock once the instance exists, and the
            // second read inside the lock stops two threads from each creating one.
            return sharedInstance ?: synchronized(AccountConfig::class.java) {
                sharedInstance ?: AccountConfig().also { sharedInstance = it }
            }
        }
    }


    var appId = "******************************"
        private set

    var purchaseConfig: TrackConfig? = null

    var trackConfig: TrackConfig? = null

    var isShowPrivacy = true

    var lastMessage = ""

    var themeColor:Int=0xff00ffff.toInt()

    var isDebuggable = false

    var purchaseFlags = ModuleConfig()

    var buriedPointConfig = MemberPageConfig()

    var loginPageConfig = LoginPageConfig()

    var settingPageConfig = SettingPageConfig()

    var aliConfig: AliAccountConfig?=null
        private set

    var isAgreed = false

    fun setAliConfig( config: AliAccountConfig){
        this.aliConfig = config
    }

    /**
     * Returns this so that calls can be chained.
     */
    fun setAppId(app_id:String): AccountConfig {
        appId = app_id
        return this
    }

    fun setAgreementInfo(companyName: String, signContractName: String, email: String, mServiceDesc: List<String>): AccountConfig {
        // Once agreementConfig exists, the values are pushed into it directly. Before that, they
        // are only stored here and copied over in initWithExtra.
        if(this::agreementConfig.isInitialized){
            agreementConfig.companyName = companyName
            agreementConfig.signContractName = signContractName
            agreementConfig.email = email
            agreementConfig.sdkList = mServiceDesc
        }
        this.companyName = companyName
        this.signContractName = signContractName
        this.email = email
        this.serviceDesc = mServiceDesc
        return this
    }

    fun setPrivacyName(privacyName:String): AccountConfig {
        this.privacyName = privacyName
        return this
    }

    /**
     * Each ServiceLoader.load call builds new provider objects, so these IInit instances are not
     * the ones used in initWithExtra.
     */
    fun initWithActivity(activity: Activity):AccountConfig{
        AppLogger.log("activity init")
        ServiceLoader.load(IInit::class.java,AccountConfig::class.java.classLoader).forEach {
            it.init(activity)
        }
        return this
    }

    /**
     * Stops at the first provider that returns true. The callback is only handed to providers, and
     * this method never invokes it itself.
     */
    fun checkUpdateApp(activity:FragmentActivity,forceCheck:Boolean,isUpdateCallback: (Boolean) -> Unit){
        ServiceLoader.load(IInit::class.java,AccountConfig::class.java.classLoader).forEach {
            val check = it.checkUpdateApp(activity,forceCheck,isUpdateCallback)
            if(check){
                return
            }
        }
    }

    /**
     * 初始化sdk
     * callback  远程配置请求结果回调
     * reputationCallback 好评信息回调，结果为空时回调空字符串
     * */
    fun initWithExtra(mContext: Context,callback:((success:Boolean)->Unit)?=null,reputationCallback:((String?)->Unit)?=null):AccountConfig{
        // Applied on every call, overriding values set earlier through setAppId, setPrivacyName or
        // setAgreementInfo.
        setAppId("YOUR_APP_ID")
        setPrivacyName("bgls-audio-edit")
        isEnabled = false

        // On a first call agreementConfig does not exist yet, so these values are only stored and
        // are copied in the privacyName block below.
        setAgreementInfo("示例工作室","示例工作室","support@studio.example"
            ,listOf("无限制音频编辑","无广告"))

        buriedPointConfig.apply {
            isShowBanner = true
            purchaseBuriedPointConfig = (PurchaseBuriedPointConfig(
                analyticsVipKey = "PayClicks", analyticsVipValueKey = "source",
                commodityCountKey = "Pay_commodityCount", analyticsOrderKey = "Commodity_Place_an_order",
                statusKey = "Order_status",        resultKeyKey = "Payment_statusCount",
                detailPageKey = "Details", isAddTrends = true, isAddResult = true
            ))
        }

        AppLogger.log("start as init ")
        appContext = mContext.applicationContext
        // Runs before the providers and loaders below, so MMKV is ready before any of them runs.
        MMKV.initialize(mContext)
        AccountResultStore.setProvider(DefaultProvider())
        // IInit providers receive the context as passed, not the application context stored above.
        ServiceLoader.load(IInit::class.java,this.javaClass.classLoader).forEach {
            it.init(mContext)
        }

        Logger.init(mContext)

        ServiceLoader.load(PurchaseService::class.java,this.javaClass.classLoader).forEach {
            // 保存支付实例
            AppLogger.log("load purchase init ${it.providerId}")
            PurchaseRegistry.register(it)
            // 标记为 1 时直接替换，否则按位合并
            purchaseFlags.payFlags = if (purchaseFlags.payFlags == 1) it.providerId else purchaseFlags.payFlags or it.providerId
        }
        ServiceLoader.load(PurchaseProxy::class.java,this.javaClass.classLoader).forEach {

            AppLogger.logAll("oppo->4","huawei->7","xiaomi->3","vivo->5","ali->1","wx->2")
            AppLogger.log("load purchase init ${it.getProviderId()}")
            // All services are registered before this loop, so every proxy gets the same
            // ModuleConfig with the fully merged payFlags.
            PurchaseUtil.instance.registerProxy(it,purchaseFlags)
        }

        AppLogger.log("privacyName agreementConfig init $privacyName")
        // privacyName was set above, so this block runs and agreementConfig is created, replacing
        // any object from an earlier call.
        privacyName?.let {
            agreementConfig = AccountAppInfo(isChineseLocale, mContext.applicationContext as Application,it)
            // The stored agreement values are copied only when all three strings are non-blank;
            // serviceDesc is copied with them even when empty.
            if (companyName.isNotBlank() && signContractName.isNotBlank() && email.isNotBlank()){
                agreementConfig.companyName = companyName
                agreementConfig.signContractName = signContractName
                agreementConfig.email = email
                agreementConfig.sdkList = serviceDesc
            }

            // Every loader found is started; remoteConfig keeps the last one, while all their
            // callbacks stay live.
            ServiceLoader.load(IRemoteConfig::class.java,this.javaClass.classLoader).forEach {
                AppLogger.log("load remote config init ")
                this.remoteConfig = it
                AppLogger.log("channel is "+agreementConfig.channel+" ")
                it.init(privacyName!!, agreementConfig.channel){success->
                    AppLogger.log("request remote config success $success")
                    // Runs when the loader reports back. Each value replaces the current one only
                    // when it is non-null and non-empty, so a partial response keeps earlier
                    // settings.
                    if(it.getBaseRoot()!=null && it.getBaseRoot()!!.isNotEmpty()){
                        NetConfig.setBaseRoot(it.getBaseRoot()!!)
                    }
                    if(!it.getHwSubPds().isNullOrEmpty()){
                        AppLogger.log("has sub pd config")
                        buriedPointConfig.featureList = it.getHwSubPds()!!.toList()
                    }
                    if (!it.getHwPrePds().isNullOrEmpty()){
                        AppLogger.log("has per pd config")
                        buriedPointConfig.privacyItems = it.getHwPrePds()!!.toList()
                    }
                    if (!it.getHwAllPds().isNullOrEmpty()){
                        buriedPointConfig.benefitList = it.getHwAllPds().toList()
                    }
                    // Invoked once per loader callback, passing success unchanged even when no
                    // values were applied.
                    callback?.invoke(success)}
                it.initGoodReputation(privacyName!!){s: String?->
                    AppLogger.log("request good reputation success ")
                    // A null reputation result reaches the caller as an empty string.
                    reputationCallback?.invoke(s?:"")
                }
            }
        }

        JniLib.openNative(mContext)
        AppLogger.log("init success ")
        return this
    }

    /**
     * 初始化sdk
     * */
    fun initAfterPrivacy(mContext: Application):AccountConfig{
        // Second phase, to call after the user accepts the privacy terms; providers get
        // needAgreePrivacyInit instead of init.
        ServiceLoader.load(IInit::class.java,this.javaClass.classLoader).forEach {
            it.needAgreePrivacyInit(mContext)
        }
        JniLib.agreeToPrivacy(mContext)
        val config = AccountResultStore
        // Only platform values 1 and 4 collect device data; for others the stored fields stay as
        // they are.
        if (config.platform == 1 || config.platform == 4) {
            if (config.deviceModel.isNullOrEmpty()){
                // Filled only when empty, so stored values survive restarts; the model is joined
                // as Maker|Model.
                config.deviceModel = DeviceUtils.getManufacturer() + "|" + DeviceUtils.getModel()
            }
            if (config.macAddress.isNullOrEmpty()){
                config.macAddress = DeviceUtils.getMacAddress()
            }
            if (config.androidId.isNullOrEmpty()){
                config.androidId = DeviceUtils.getAndroidID()
            }
        }
        AppLogger.apply {
            logAll("mac->${config.macAddress}","androidID->${config.androidId}","deviceModel->${config.deviceModel}")
            log("init after agree privacy")
        }
        return this
    }

}
