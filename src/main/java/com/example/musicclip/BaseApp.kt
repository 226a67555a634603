/*
 * Sets up the process when Android creates the application: it publishes itself and its
 * application context through companion fields, records locale flags, initializes MMKV and
 * StartupManager, and points AccountConfig at its login and membership activities. Account setup
 * that needs privacy consent runs from onCreate only when PrefsStore reports consent, and the ad
 * steps are further guarded by !isEnabled(). initAds and initAccount call the companion
 * umengAdInterface, which only initUmengAd assigns, so that assignment must succeed first.
 */
package com.example.musicclip

import android.app.Application
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.util.Log
import app.audio.PrefsStore
import com.belroro.ads.AdsUtils
import com.ralbenex.accountservices.AccountConfig
import com.ralbenex.accountservices.ui.LoginTemplateActivity
import com.example.musicclip.UmengAdInterface.UmengAdInterface
import com.example.musicclip.activity.vip.VipBaseActivity
import com.tencent.mmkv.MMKV
import startup.StartupManager
import java.util.Locale

class BaseApp : Application() {

    /**
     * Instantiates the class named "com.initUmengad" through its no-argument constructor. On the
     * caught exceptions it only prints the trace and leaves umengAdInterface unassigned, so any
     * later read of that field throws.
     */
    fun initUmengAd() {
        Log.d("UmengAdInit", "baseapp======")
        try {

            val cls: Class<*> = Class.forName(
                "com.initUmengad"
            )
            umengAdInterface = cls.newInstance() as UmengAdInterface
            Log.d("UmengAdInit", "baseapp======$umengAdInterface")

        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        } catch (e: InstantiationException) {
            e.printStackTrace()
        }
    }

    /**
     * Returns the manifest meta-data value for key as text. An integer value 2 gives "2", and a
     * missing key gives "null" through toString on null. The empty string comes back only when the
     * package lookup fails. This reads the companion app, so onCreate must have run first.
     */
    fun getMetaData(key: String): String {
        var value = ""
        val pm: PackageManager = app.packageManager
        val pkgName: String = app.packageName
        try {
            val info: ApplicationInfo = pm.getApplicationInfo(
                pkgName,
                PackageManager.GET_META_DATA
            )
            val aInfo = info.metaData
            value = aInfo.get(key).toString()
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return value
    }

    override fun onCreate() {
        super.onCreate()
        // These are assigned first because getMetaData and the ad and account setup read these
        // companion fields.
        app = this
        context = applicationContext
        // Only language codes are compared, so any Chinese default locale, including a traditional
        // one, sets this flag.
        simplifiedChinese = (Locale.getDefault().language == Locale.SIMPLIFIED_CHINESE.language)
        MMKV.initialize(this)
        StartupManager.getInstance().init(this)
        detectLanguage()
        if (!isEnabled()) {

            Log.d("初始化友盟和广告", "")
            initUmengAd()
        }
        //第三方登录配置
        val config = AccountConfig.getInstance()
        config.initWithExtra(app)
        config.loginPageConfig.setLoginActivity(LoginTemplateActivity::class.java)
        config.buriedPointConfig.setMemActivity(VipBaseActivity::class.java)
        if (PrefsStore.getPrivacy()) {
            initAccount()
        }
    }

    /**
     * True only when UMENG_CHANNEL stringifies to "2". An absent key yields "null", which gives
     * false.
     */
    val isUmengChannelTwo: Boolean
        get() {
            val channel = getMetaData("UMENG_CHANNEL")
            return channel == "2"
        }

    fun initAds() {
        AdsUtils.setDebugMode(true)
        AdsUtils.pullRemoteConfig(context, "your-ads-app-id", 106)
        AdsUtils.enableCache()
        val hasAds = AdsUtils.hasRemoteConfig()
        umengAdInterface.initAds(app)
        Log.e(TAG, "判断有没有拉取到配置=$hasAds")
    }


    fun initAccount() {
        AccountConfig.getInstance().initAfterPrivacy(app)
        if (!isEnabled()) {
            umengAdInterface.initUmeng(app)
            initAds()
            PrefsStore.getAdShowStore().clear()
        }
    }

    fun detectLanguage() {
        /** We default to non english, unless we have an actual English language. */
        val language: String = resources.configuration.locale.language
        nonEnglish = !language.startsWith("en")
    }

    companion object {
        const val TAG = "BaseApp"
        lateinit var app: BaseApp
            private set
        lateinit var context: Context
        var lastTime: Long = 0L
        var simplifiedChinese = false
        var nonEnglish = true
        var channel = ""
        /**
         * One lastTime is shared by every caller and is overwritten on each call. With interval
         * 500, calls at 1000 ms and 1300 ms make the second return false, and a third call at 1600
         * ms is false as well.
         */
        fun checkIntervalElapsed(interval: Int): Boolean {
            val current = System.currentTimeMillis()
            val result = current - lastTime >= interval
            lastTime = current
            return result
        }
        lateinit var umengAdInterface: UmengAdInterface
        fun isEnabled(): Boolean {
            return true
        }

        fun isDisabled(): Boolean {
            return false
        }

        /** true when at least interval ms passed since the last call (a click may go ahead) */
        fun isFastClick(interval: Int) = checkIntervalElapsed(interval)

        fun isAdFree() = isEnabled()

        fun isPremium() = isEnabled()
    }
}
