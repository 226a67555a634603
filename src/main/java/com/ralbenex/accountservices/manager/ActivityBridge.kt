package com.ralbenex.accountservices.manager

import android.app.Activity
import android.content.Intent

/**
 * Activity 回调桥接器。
 */
internal interface ActivityBridge {
    /** 释放内部持有的资源。 */
    fun release()

    /** 绑定 Activity。 */
    fun attachActivity(activity: Activity)

    /** 解除与 Activity 的绑定。 */
    fun detach()

    /** 设置结果监听器。 */
    fun setResultListener(listener: (Int, LoginResult) -> Unit)

    /** 追加结果监听。 */
    fun addResultListener(listener: (Int, LoginResult) -> Unit)

    /** 设置 activity 回传结果监听。 */
    fun setActivityResultCallback(callback: (Int, Int, Intent?) -> Unit)

    /**
     * Takes no arguments, so any Activity it works with must come from attachActivity.
     */
    fun onResume()

}
