/*
 * Extensions on FragmentActivity that show a banner or an interstitial ad in a FrameLayout. Each
 * returns early while its TrailTimesAdUtils startup counter is above zero. Otherwise it passes
 * JniLib.m a lambda that checks the key with PrefsStore and, if allowed, shows the ad through
 * BaseApp.umengAdInterface.
 */
@file:JvmName("TopUtilKt")

package com.example.musicclip.extensions

import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import com.ralbenex.accountservices.JniLib
import com.example.musicclip.BaseApp
import com.example.musicclip.oss.TrailTimesAdUtils
import app.audio.PrefsStore

/**
 * ban，插屏广告
 */
fun FragmentActivity.adBanner(view: FrameLayout, key: String) {
    if (TrailTimesAdUtils.bannerStartUpTimes > 0) {
        return
    }
    JniLib.m(this,
        {
            if (PrefsStore.isFlagEnabled(key)) {
                BaseApp.umengAdInterface.showBannerAd(this, view, key)

            }
        }, {})
}

fun FragmentActivity.adInteraction(view: FrameLayout, key: String) {
    if (TrailTimesAdUtils.interactionStartUpTimes > 0) {
        return
    }
    JniLib.m(this, {
        if (PrefsStore.shouldShowAd(key)) {
            BaseApp.umengAdInterface.showInteractionAd(
                this@adInteraction,
                view, key
            )

        }
    }, {})
}
