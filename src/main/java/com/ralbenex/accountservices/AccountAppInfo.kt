/*
 * Holds per-app settings for the account module: a language code derived from a flag, a
 * distribution channel read from the manifest meta-data, and contact, company and callback fields
 * that callers fill in. Five URL builders share one pattern. Each appends appName, language and
 * channel as query parameters to a base resolved by NetConfig.address. Because channel is a var,
 * changing it after construction changes every URL built later. The allowsPayMethod functions
 * delegate to the channel tests.
 */
package com.ralbenex.accountservices

import android.app.Application
import android.content.pm.PackageManager
import com.ralbenex.accountservices.net.NetConfig

class AccountAppInfo(isChinese: Boolean,application: Application,val appName: String) {
    val language: String
    var channel: String
    var extraInfo: String = ""
    var sdkList: List<String> = ArrayList()
    var email: String = ""
    var signContractName = ""
    var companyName = ""
    var agreeCallback:(()->Unit)?=null
    // Opens the subscription agreement in place of the member page's own agreement page.
    var subAgreementAction: (() -> Unit)? = null
    init {
        // Only a true flag gives "zh"; language is fixed once constructed, unlike channel.
        language = if (isChinese) "zh" else "en"

        // Channel from meta-data: UMENG_CHANNEL, then install_channel, else "qq"
        channel = application.packageManager.getApplicationInfo(
            application.packageName, PackageManager.GET_META_DATA
        ).metaData?.run {
            // If metaData is null or neither key is present, the expression yields null and the
            // fallback applies.
            getString("UMENG_CHANNEL") ?: getString("install_channel")
        } ?: "qq"
    }
    /**
     * For language zh and channel qq the query ends with &language=zh&channelNo=qq; the four other
     * builders differ only in the path segment.
     */
    fun getPrivacyUrl()=
        "${NetConfig.address("https://privacy.example")}/app/privacy?name=${appName}&os=android&language=${language}&channelNo=${channel}"

    fun getUserAgreementUrl() =
        "${NetConfig.address("https://privacy.example")}/app/userAgreement?name=${appName}&os=android&language=${language}&channelNo=${channel}"

    fun getUserInfoUrl() =
        "${NetConfig.address("https://privacy.example")}/app/userInfo?name=${appName}&os=android&language=${language}&channelNo=${channel}"

    fun getThirdSdkUrl() =
        "${NetConfig.address("https://privacy.example")}/app/thirdSDK?name=${appName}&os=android&language=${language}&channelNo=${channel}"

    fun getChildPolicyUrl() =
        "${NetConfig.address("https://privacy.example")}/app/childPrivacy?name=${appName}&os=android&language=${language}&channelNo=${channel}"

    /**
     * A channel's store allows its own pay method: xiaomi 3, oppo 4, vivo 5, huawei 7, google 9.
     */
    fun allowsPayMethod3() = isXiaomiChannel()

    fun allowsPayMethod4() = isOppoChannel()

    fun allowsPayMethod5() = isVivoChannel()

    fun allowsPayMethod7() = isHuaweiChannel()

    fun allowsPayMethod9() = isGoogleChannel()


    /**
     * Tests use substring matching, so a channel such as "xiaomi_cn" also passes.
     */
    fun isXiaomiChannel(): Boolean {
        return channel.contains("xiaomi") || channel.contains("4")
    }

    fun isGoogleChannel(): Boolean {
        return channel.contains("google") || channel.contains("6")
    }

    fun isHuaweiChannel(): Boolean {
        return channel.contains("huawei") || channel.contains("8")
    }

    fun isOppoChannel(): Boolean {
        return channel.contains("oppo") || channel.contains("6")
    }

    fun isVivoChannel(): Boolean {
        return channel.contains("vivo") || channel.contains("13")
    }
}
