/*
 * Registers the module's default screens once privacy consent is given. needAgreePrivacyInit fills
 * each activity slot on the shared AccountConfig instance only while that slot is still null. The
 * two other init overloads do nothing.
 */
package com.ralbenex.accountservices

import android.app.Activity
import android.app.Application
import android.content.Context
import com.ralbenex.accountservices.interfaces.IInit
import com.ralbenex.accountservices.ui.LoginTemplateActivity
import com.ralbenex.accountservices.ui.SettingActivity
import com.ralbenex.accountservices.ui.mem.MemActivity
import com.ralbenex.accountservices.ui.usercenter.BindPhoneActivity
import logging.AppLogger

class AccountInitializer : IInit {
    override fun init(context: Context) {

    }

    override fun init(activity: Activity) {
    }

    override fun needAgreePrivacyInit(application: Application) {
        AppLogger.log("UI Init")
        AccountConfig.instance.apply {
            buriedPointConfig.run {
                // A class registered before this call is kept.
                if (getMemActivity() == null) {
                    setMemActivity(MemActivity::class.java)
                }
            }
            loginPageConfig.run {
                // The setters overwrite unconditionally, so a login class set after this call
                // replaces the default rather than being ignored.
                if (getLoginActivity() == null) {
                    setLoginActivity(LoginTemplateActivity::class.java)
                }
                if (getBindPhoneActivity() == null) {
                    setBindPhoneActivity(BindPhoneActivity::class.java)
                }
            }
            settingPageConfig.run {
                if (getUserSettingActivity() == null) {
                    setUserSettingActivity(SettingActivity::class.java)
                }
            }

        }

    }
}
