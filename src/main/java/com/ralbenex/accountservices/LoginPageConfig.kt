/*
 * Holds the activity classes used for login and phone binding. Each getter returns null until its
 * setter runs, and each setter overwrites and returns this so calls can be chained.
 */
package com.ralbenex.accountservices

import android.app.Activity

class LoginPageConfig {
    private var loginActivity: Class<out Activity>? = null
    fun getLoginActivity() = loginActivity
    fun setLoginActivity(loginActivity: Class<out Activity>): LoginPageConfig {
        this.loginActivity = loginActivity
        return this
    }

    private var bindPhoneActivity: Class<out Activity>? = null
    fun getBindPhoneActivity() = bindPhoneActivity
    fun setBindPhoneActivity(bindPhoneActivity: Class<out Activity>): LoginPageConfig {
        this.bindPhoneActivity = bindPhoneActivity
        return this
    }
}
