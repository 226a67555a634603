/*
 * Holds the process-wide ad state: the channel, the parsed remote configuration, and the ad
 * implementation chosen from adRegistry by the configured ad type. pullRemoteConfig resolves the
 * channel from manifest metadata if needed, posts a form request on the IO dispatcher, and passes
 * a non-blank reply to loadRemoteConfig. That method caches the reply in MMKV when caching is on,
 * parses it and re-selects currentAd. When no config has been loaded, the remoteConfig getter
 * falls back to the cached string. Implementations must be in adRegistry before a config arrives,
 * since selection only looks them up.
 */
package com.belroro.ads

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log

import com.belroro.ads.utils.AdLogUtils
import com.tencent.mmkv.MMKV

import config.RemoteConfig
import config.RemoteConfigParser

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import app.network.HttpPoster
import com.ralbenex.accountservices.net.NetConfig

object AdsUtils {
    var debugEnabled = false




    /**
     * Off by default; enableCache must run before the first config read or save, or MMKV is
     * neither read nor written.
     */
    private var cacheEnabled = false

    var logVerbose=false

    var bannerDelegate: AdBannerView.BannerDelegate? = null

    private var currentAd: BaseAds? = null
    fun enableCache() {
        cacheEnabled = true
    }

    //运程配置
    private var remoteConfig: RemoteConfig? = null
        get() {
            // A null field triggers readCache, so hasRemoteConfig and updateCurrentAd can pick up
            // a cached config without a network pull.
            if (field == null) {
                field = readCache()
            }
            return field
        }

    @JvmStatic
    fun getCurrentAd(): BaseAds? {
        return currentAd
    }

    @JvmStatic
    fun hasRemoteConfig(): Boolean {
        return remoteConfig != null
    }

    //缓存检查标志
    var cacheChecked = true

    fun readCache():RemoteConfig?{
        if (!cacheEnabled) {
            return null
        }
        if (!cacheChecked) {
            return null
        }
        // Cleared before reading, so the disk is consulted at most once until cacheChecked is set
        // true again, even when the cache is empty and the getter keeps seeing null.
        cacheChecked = false
        val configString=MMKV.defaultMMKV().getString("RemoteConfigCache",null)
        logAd("运程配置cache启用，正在使用缓存：$configString")
        configString?:return null
        return RemoteConfigParser.parse(configString)
    }


    //广告类型
    var currentAdType: String = ""

    //渠道
    private var channel: String? = null

    fun getChannel(): String? {
        return channel
    }

    //广告工程
    var adRegistry = HashMap<String, BaseAds>()
    fun getMetaData(context: Context, key: String): String? {
        val packageManager: PackageManager = context.getPackageManager()
        val packageName: String = context.getPackageName()
        var applicationInfo: ApplicationInfo? = null
        try {
            applicationInfo =
                packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)
            // A missing metadata bundle or a failed lookup is caught below and ends in null.
            val metaData: Bundle = applicationInfo.metaData
            return metaData[key]?.toString()
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Saves the raw string first, then replaces remoteConfig with the parsed result, then
     * re-selects currentAd from it.
     */
    fun loadRemoteConfig(string: String?) {
        saveCache(string)
        remoteConfig = RemoteConfigParser.parse(string)
        logAd("loadRemoteConfig:bean返回值+1==> $remoteConfig")
        updateCurrentAd()
    }


    @JvmStatic
    fun logAd(vararg msgs: String) {
        // Nothing is logged unless setDebugMode(true) ran. Verbose mode goes through AdLogUtils
        // with the method offset set to 1 for that call and back to 0 after it; otherwise each
        // message goes to Log.e separately.
        if(!debugEnabled) return
        if(logVerbose){
            AdLogUtils.getInstance().setMethodOffset(1)
            AdLogUtils.log("AdsUtils", "===========广告商类型${currentAd?.getAdName()}========>> ", msgs)
            AdLogUtils.getInstance().setMethodOffset(0)
        }
        else for (msg in msgs) Log.e("AdsUtils", "===========广告商类型${currentAd?.getAdName()}========>> $msg")

    }

    @JvmStatic
    fun pullRemoteConfig(context: Context, privacyName:String?, version: Int?) {
        // The channel is sent with the request, so it is resolved first; initChannel leaves an
        // existing channel untouched.
        if (channel == null) {
            initChannel(context)
        }
        logAd("当前渠道: $channel  开始拉取远程配置")
        GlobalScope.launch {
                withContext(Dispatchers.IO) {
                        val pull = HttpPoster.postForm(
                            NetConfig.address("https://privacy.example") + "/advChannelConfig/findJson",
                            privacyName,
                            channel,
                            version.toString()
                        )
                        logAd("AdsUtils", "pullRemoteConfig:qwe privacyName:$privacyName  channel:$channel version:$version $pull")
                        // A null or blank reply keeps whatever config is already loaded; only a
                        // real reply replaces it and then notifies the newly selected ad through
                        // onAdEvent.
                        if (!pull.isNullOrBlank()) {
                            logAd("run:pull RemoteConfig success :$pull")
                            loadRemoteConfig(pull)
                            currentAd?.onAdEvent()
                        } else {
                            logAd("run:pull RemoteConfig error :is null !")
                        }

                }
            }
    }

    //缓存
    fun saveCache(config: String?) {
        if (cacheEnabled && config != null) {
            logAd("运程配置cache启用，正在保存缓存：$config")
            MMKV.defaultMMKV().putString("RemoteConfigCache", config)
        }
    }

    //channel
    @JvmStatic
    fun initChannel(context: Context) {
        // When the channel is already resolved, this only re-selects currentAd if a config exists,
        // then returns without reading metadata again.
        channel?.let {
            if (remoteConfig != null) {
                updateCurrentAd()
            }
            return
        } //已经初始化过，remoteConfig 不为null时更新当前的Ad


        val mContext = context.applicationContext
        var channel = getMetaData(mContext, "UMENG_CHANNEL")
        if (channel == null) {
            logAd("从META_DATA中获取UMENG_CHANNEL失败")
            // Example: with no UMENG_CHANNEL entry the value becomes umeng, which the mapping
            // below turns into qq; an entry of 4 becomes xiaomi, and unlisted values pass through
            // unchanged.
            channel = "umeng"
        }
        logAd("当前渠道为 ${this.channel}")
        channel = when (channel) {
            "umeng"->"qq"
            // 以下是渠道号对应的广告位渠道
            "1" -> "360" //360
            "2" -> "qq" //腾讯
            "3" -> "pp" //pp助手
            "4" -> "xiaomi" //小米
            "5" -> "flyme" //魅族
            "6" -> "oppo" //oppo
            "8" -> "huawei" //华为
            "9" -> "baidu"// 百度
            "10" -> "91" //91助手
            "11" -> "android" //安卓市场
            "12" -> "Google" //google Play
            "13" -> "vivo" //vivo
            "14" -> "samsung" //三星
            "15" -> "coolapk" //酷安
            "16" -> "honor" //荣耀
            else -> channel
        }.also {
            this.channel = it
        }
        if (remoteConfig != null) {
            updateCurrentAd()
        }
    }

    const val SHOW_OS = "showOs"
    const val SHOW_BANNER = "showBanner"
    const val SHOW_INTERSTITIAL = "showInterstitial"
    const val SHOW_REWARD = "showReward"
    const val SHOW_INFO_FLOW = "showInfoFlow"
    const val SHOW_ALL_SCREEN = "showAllScreen"
    const val SHOW_CONTENT = "showContent"
    const val SHOW_FLOAT = "showFloat"

    /**
     * This is a separate MMKV instance with ID ads, created on first access; the config cache uses
     * the default instance instead.
     */
    val mmkv: MMKV by lazy {
        MMKV.mmkvWithID("ads")
    }

    /**
     * An empty ad type or a type with no entry in adRegistry both leave currentAd null; with no
     * config at all, currentAd keeps its previous value.
     */
    fun updateCurrentAd() {
        remoteConfig?.let {
            currentAdType = it.getAdType()
            if (currentAdType == "") {
                currentAd = null
                return@let
            }
            currentAd = if (adRegistry.containsKey(currentAdType)) {
                adRegistry[currentAdType] //根据广告类型获取对应工程
            } else null
        }
    }

    //设定debug模式
    @JvmStatic
    fun setDebugMode(debug: Boolean) {
        AdLogUtils.getInstance().setDebug(debug)
        // Both flags are set together, so AdLogUtils and logAd switch on and off as one.
        debugEnabled = debug
    }




    interface AdListener



    interface AdLifecycle {
        /**
         * Default no-op, so implementations override it only when they react to a fresh config.
         */
        fun onAdEvent() {}
    }


    abstract class BaseAds : AdLifecycle {
        private val adName = "BaseAds"

        abstract fun getAdName():String

    }
}
