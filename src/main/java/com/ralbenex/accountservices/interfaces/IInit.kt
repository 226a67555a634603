/*
 * Startup hooks for the SDK: an init from a Context or an Activity, a separate init for use after
 * privacy consent, and an update check.
 */
package com.ralbenex.accountservices.interfaces

import android.app.Activity
import android.app.Application
import android.content.Context
import androidx.fragment.app.FragmentActivity

interface IInit {


    /**
     * 初始化SDK
     */
    fun init(app: Context)
    fun init(mainActivity: Activity)

    /**
     * 先隐私同意
     */
    fun needAgreePrivacyInit(app: Application)

    /**
     * 检查更新
     */
    fun checkUpdateApp(activity: FragmentActivity, forceCheck: Boolean, callBack: (Boolean) -> Unit): Boolean {
        return false
    }
}
