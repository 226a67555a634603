/*
 * Lazily creates one shared router and turns the setting activity configured in AccountConfig into
 * an Intent. Callers reach it through getInstance, and each call to createSettingIntent reads the
 * config again.
 */
package com.ralbenex.accountservices.logic

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import com.ralbenex.accountservices.AccountConfig

class AccountSettingRouter {
    companion object{
        @SuppressLint("StaticFieldLeak")
        private var instance: AccountSettingRouter? = null


        fun getInstance(): AccountSettingRouter{
            if(instance == null){
                synchronized(AccountSettingRouter::class.java){
                    // The check is repeated inside the lock so that two threads that both saw null
                    // at the first check still create only one router.
                    if(instance == null){
                        instance = AccountSettingRouter()
                    }
                }
            }

            return instance!!
        }
    }


    fun createSettingIntent(context: Context): Intent {
        // Throws when the setting page config has no setting activity.
        val settingClass = AccountConfig.getInstance().settingPageConfig.getUserSettingActivity()
            ?: throw NullPointerException("SettingActivity is null, please set SettingActivity first ")

        return Intent(context, settingClass)
    }
}
