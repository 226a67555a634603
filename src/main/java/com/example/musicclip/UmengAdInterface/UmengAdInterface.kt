package com.example.musicclip.UmengAdInterface

import android.app.Activity
import android.app.Application
import android.widget.FrameLayout

/**
 * Ad and analytics glue. BaseApp loads its implementation, com.initUmengad, by reflection.
 */
interface UmengAdInterface {
    fun initAds(application: Application)

    fun initUmeng(application: Application)

    /** Shows the start ad in the view with containerId. */
    fun showAd(activity: Activity, containerId: Int)

    fun showBannerAd(activity: Activity, container: FrameLayout, key: String)

    fun showInteractionAd(activity: Activity, container: FrameLayout, key: String)
}
