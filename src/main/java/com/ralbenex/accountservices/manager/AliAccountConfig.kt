/*
 * Holds the settings for a login authentication page and its privacy-consent alert. This covers
 * the button text, size and offsets, two app privacy links and their colors, status bar and number
 * styling, page animations, alert layout, and an optional custom layout with a LayoutDelegate.
 * Every setting starts at the default in its property initializer, and the setters overwrite those
 * vars in place. All setters but setLayoutAndDelegate return the same instance, so calls can be
 * chained. Each setting also has a private lazy mirror that copies its var once, on first read, so
 * setters must run before any mirror is read.
 */
package com.ralbenex.accountservices.manager

import android.graphics.Color
import android.os.Build
import android.view.Gravity

/**
 * A plain mutable holder with no validation: every value is stored exactly as passed in.
 */
class AliAccountConfig {
    /**
     * No method of this class assigns these two fields. Their -1 is read only by the
     * privacyAlertWidth and privacyAlertHeight initializers.
     */
    private var screenWidth: Int = -1
    private var screenHeight: Int = -1
    private var logBtnText: String = "本机号码一键登录"
    private var logBtnTextColor: Int = Color.WHITE
    /**
     * The button width and height and the three Y offsets are plain Int numbers, with no unit
     * conversion in this class.
     */
    private var logBtnWidth: Int = 250
    private var logBtnHeight: Int = 44
    private var numFieldOffsetY: Int = 138
    private var logBtnOffsetY: Int = 255
    private var privacyOffsetY: Int = 393
    private var logBtnBackgroundPath: String = "bgas_login_btn_one_key"
    /**
     * Both privacy entries default to an empty name and URL. setAppPrivacyOne and setAppPrivacyTwo
     * replace each name and URL pair together.
     */
    private var appPrivacyOneName: String = ""
    private var appPrivacyOneUrl: String = ""
    private var appPrivacyTwoName: String = ""
    private var appPrivacyTwoUrl: String = ""
    /**
     * The normal text color and the protocol link color are only changed together, by
     * setAppPrivacyColors.
     */
    private var appPrivacyColorNormalText: Int = Color.BLACK
    private var appPrivacyColorProtocolText: Int = Color.RED
    private var privacyState: Boolean = false
    private var checkboxHidden: Boolean = false
    private var logBtnToastHidden: Boolean = false
    private var isSwitchAccHidden: Boolean = true
    private var lightColor: Boolean = true
    private var webViewStatusBarColor: Int = Color.TRANSPARENT
    private var statusBarColor: Int = Color.TRANSPARENT
    private var webNavTextSize: Int = 20
    private var numberSize: Int = 20
    private var numberColor: Int = Color.BLACK
    /**
     * The in and out animation pairs default to the same two resource names.
     */
    private var authPageActInOne = "bgas_authsdk_in_activity_anim"
    private var authPageActInTwo = "bgas_authsdk_out_activity_anim"
    private var authPageActOutOne = "bgas_authsdk_in_activity_anim"
    private var authPageActOutTwo = "bgas_authsdk_out_activity_anim"
    /**
     * The prefix and suffix strings wrapped around a vendor privacy name.
     */
    private var vendorPrivacyPrefix: String = "《"
    private var vendorPrivacySuffix: String = "》"

    /**
     * Each lazy mirror runs its block on first access and keeps that result. A setter called
     * afterwards changes the backing var but not the mirror. For example, reading logBtnTextLazy
     * and then calling setLogBtnText("X") leaves the mirror at the default label.
     */
    private val logBtnTextLazy by lazy { logBtnText }
    private val logBtnTextColorLazy by lazy { logBtnTextColor }
    private val logBtnWidthLazy by lazy { logBtnWidth }
    private val logBtnHeightLazy by lazy { logBtnHeight }
    private val numFieldOffsetYLazy by lazy { numFieldOffsetY }
    private val logBtnOffsetYLazy by lazy { logBtnOffsetY }
    private val privacyOffsetYLazy by lazy { privacyOffsetY }
    private val logBtnBackgroundPathLazy by lazy { logBtnBackgroundPath }
    private val appPrivacyOneNameLazy by lazy { appPrivacyOneName }
    private val appPrivacyOneUrlLazy by lazy { appPrivacyOneUrl }
    private val appPrivacyTwoNameLazy by lazy { appPrivacyTwoName }
    private val appPrivacyTwoUrlLazy by lazy { appPrivacyTwoUrl }
    private val appPrivacyColorNormalTextLazy by lazy { appPrivacyColorNormalText }
    private val appPrivacyColorProtocolTextLazy by lazy { appPrivacyColorProtocolText }
    private val privacyStateLazy by lazy { privacyState }
    private val checkboxHiddenLazy by lazy { checkboxHidden }
    private val logBtnToastHiddenLazy by lazy { logBtnToastHidden }
    private val isSwitchAccHiddenLazy by lazy { isSwitchAccHidden }
    private val lightColorLazy by lazy { lightColor }
    private val webViewStatusBarColorLazy by lazy { webViewStatusBarColor }
    private val statusBarColorLazy by lazy { statusBarColor }
    private val webNavTextSizeLazy by lazy { webNavTextSize }
    private val numberSizeLazy by lazy { numberSize }
    private val numberColorLazy by lazy { numberColor }
    private val authPageActInOneLazy by lazy { authPageActInOne }
    private val authPageActInTwoLazy by lazy { authPageActInTwo }
    private val authPageActOutOneLazy by lazy { authPageActOutOne }
    private val authPageActOutTwoLazy by lazy { authPageActOutTwo }
    private val vendorPrivacyPrefixLazy by lazy { vendorPrivacyPrefix }
    private val vendorPrivacySuffixLazy by lazy { vendorPrivacySuffix }

    // Android 8.0 (API 26) gets 3, every other version 7
    private var sdkVersion: Int = if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) 3 else 7
    /**
     * These flags control whether the alert is shown, whether its mask is shown, and whether login
     * continues automatically after consent. All three are on by default.
     */
    private var privacyAlertIsNeedShow: Boolean = true
    private var privacyAlertIsNeedAutoLogin: Boolean = true
    private var privacyAlertMaskIsNeedShow: Boolean = true
    private var privacyAlertAlignment: Int = Gravity.CENTER
    private var privacyAlertBackgroundColor: Int = Color.WHITE
    private var privacyAlertOneColor: Int = Color.RED
    private var privacyAlertTwoColor: Int = Color.RED
    private var privacyAlertThreeColor: Int = Color.RED
    private var privacyAlertOperatorColor: Int = Color.RED
    /**
     * Initializers run in declaration order, so screenWidth is already -1 here. -1 / 3.0f is about
     * -0.33, and toInt() truncates toward zero, giving 0. The height works out to 0 the same way.
     * Both are computed once, at construction.
     */
    private var privacyAlertWidth: Int = (screenWidth / 3.0f).toInt()
    private var privacyAlertHeight: Int = (screenHeight / 3.0f).toInt()
    /**
     * The four corner radii, all 10.
     */
    private var privacyAlertCornerRadiusArray: IntArray = intArrayOf(10, 10, 10, 10)
    private var privacyAlertTitleTextSize: Int = 15
    private var privacyAlertTitleColor: Int = Color.BLACK
    private var privacyAlertContentTextSize: Int = 12
    private var privacyAlertContentColor: Int = Color.GREEN
    private var privacyAlertContentBaseColor: Int = Color.GRAY
    private var privacyAlertContentHorizontalMargin: Int = 40
    private var privacyAlertContentAlignment: Int = Gravity.CENTER
    private var privacyAlertContentVerticalMargin: Int = 30
    private var privacyAlertBtnHeight: Int = 40
    private var privacyAlertBtnContent: String = "同意并继续"
    private var privacyAlertBtnBackgroundImgPath: String = "bgas_login_btn_one_key"
    private var privacyAlertBtnTextColor: Int = Color.WHITE
    private var privacyAlertEntryAnimation: String = "bgas_authsdk_in_activity_anim"

    /**
     * The same first-read snapshot rule applies here. privacyAlertCornerRadiusArrayLazy keeps a
     * reference to the array, so in-place element changes still show through it, but assigning a
     * new array does not.
     */
    private val privacyAlertIsNeedShowLazy by lazy { privacyAlertIsNeedShow }
    private val privacyAlertIsNeedAutoLoginLazy by lazy { privacyAlertIsNeedAutoLogin }
    private val privacyAlertMaskIsNeedShowLazy by lazy { privacyAlertMaskIsNeedShow }
    private val privacyAlertAlignmentLazy by lazy { privacyAlertAlignment }
    private val privacyAlertBackgroundColorLazy by lazy { privacyAlertBackgroundColor }
    private val privacyAlertOneColorLazy by lazy { privacyAlertOneColor }
    private val privacyAlertTwoColorLazy by lazy { privacyAlertTwoColor }
    private val privacyAlertThreeColorLazy by lazy { privacyAlertThreeColor }
    private val privacyAlertOperatorColorLazy by lazy { privacyAlertOperatorColor }
    private val privacyAlertWidthLazy by lazy { privacyAlertWidth }
    private val privacyAlertHeightLazy by lazy { privacyAlertHeight }
    private val privacyAlertCornerRadiusArrayLazy by lazy { privacyAlertCornerRadiusArray }
    private val privacyAlertTitleTextSizeLazy by lazy { privacyAlertTitleTextSize }
    private val privacyAlertTitleColorLazy by lazy { privacyAlertTitleColor }
    private val privacyAlertContentTextSizeLazy by lazy { privacyAlertContentTextSize }
    private val privacyAlertContentColorLazy by lazy { privacyAlertContentColor }
    private val privacyAlertContentBaseColorLazy by lazy { privacyAlertContentBaseColor }
    private val privacyAlertContentHorizontalMarginLazy by lazy { privacyAlertContentHorizontalMargin }
    private val privacyAlertContentAlignmentLazy by lazy { privacyAlertContentAlignment }
    private val privacyAlertContentVerticalMarginLazy by lazy { privacyAlertContentVerticalMargin }
    private val privacyAlertBtnHeightLazy by lazy { privacyAlertBtnHeight }
    private val privacyAlertBtnContentLazy by lazy { privacyAlertBtnContent }
    private val privacyAlertBtnBackgroundImgPathLazy by lazy { privacyAlertBtnBackgroundImgPath }
    private val privacyAlertBtnTextColorLazy by lazy { privacyAlertBtnTextColor }
    private val privacyAlertEntryAnimationLazy by lazy { privacyAlertEntryAnimation }

    /**
     * A layoutId of 0 and a null delegate mean no custom layout has been supplied. Both are
     * assigned only together, by setLayoutAndDelegate.
     */
    private var layoutId: Int = 0
    private var delegate: LayoutDelegate? = null

    private val layoutIdLazy by lazy { layoutId }
    /**
     * delegateLazy stays null for good if it is first read before setLayoutAndDelegate runs.
     */
    private val delegateLazy by lazy { delegate }


    /**
     * pCustomThemeColor goes to the normal privacy text color and pProtocolColor to the protocol
     * link color. Returns this so calls can be chained.
     */
    fun setAppPrivacyColors(pCustomThemeColor: Int, pProtocolColor: Int): AliAccountConfig {
        this.appPrivacyColorNormalText = pCustomThemeColor
        this.appPrivacyColorProtocolText = pProtocolColor
        return this
    }

    /**
     * Stores the first entry's name and address as given, with no checks for empty or malformed
     * values.
     */
    fun setAppPrivacyOne(name: String, uri: String): AliAccountConfig {
        this.appPrivacyOneName = name
        this.appPrivacyOneUrl = uri
        return this
    }

    /**
     * Works the same way for the second entry. Calling either setter again overwrites the earlier
     * pair.
     */
    fun setAppPrivacyTwo(name: String, uri: String): AliAccountConfig {
        this.appPrivacyTwoName = name
        this.appPrivacyTwoUrl = uri
        return this
    }

    /**
     * Returns Unit rather than the config, so it must come last in a chain or be called as a
     * separate statement.
     */
    fun setLayoutAndDelegate(layoutId: Int, delegate: LayoutDelegate) {
        this.layoutId = layoutId
        this.delegate = delegate
    }

    /**
     * Replaces only logBtnText. If logBtnTextLazy was already read, it keeps the label it saw
     * then.
     */
    fun setLogBtnText(text: String): AliAccountConfig {
        this.logBtnText = text
        return this
    }

}
