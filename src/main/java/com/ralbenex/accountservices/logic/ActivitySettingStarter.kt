/*
 * Lets any Activity open the configured setting screen in one call.
 */
package com.ralbenex.accountservices.logic

import android.app.Activity

/**
 * @Description 快速启动设置界面
 */
fun Activity.startSettingActivity() {
    startActivity(AccountSettingRouter.getInstance().createSettingIntent(this))
}
