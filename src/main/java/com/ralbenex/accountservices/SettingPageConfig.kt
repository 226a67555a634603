/*
 * Stores the user-settings activity class; it is null until set, and the setter returns this for
 * chaining.
 */
package com.ralbenex.accountservices

import android.app.Activity

class SettingPageConfig {
    private var userSettingActivity: Class<out Activity>? = null
    fun getUserSettingActivity()= userSettingActivity
    fun setUserSettingActivity(userSettingActivity: Class<out Activity>): SettingPageConfig {
        this.userSettingActivity = userSettingActivity
        return this
    }
}
