/*
 * Starts a one-key flow that binds the phone number. It uses the same bridge setup as the
 * bind-phone login, but adds a fixed login-button label and calls bindPhoneWithToken instead of a
 * token login. It builds or reuses an AliAccountConfig and stores it on AccountConfig. It then
 * attaches every ActivityBridge found by ServiceLoader and registers two result listeners. In each
 * branch the activity is finished before the bridge is resumed.
 */
package com.ralbenex.accountservices.logic.viewCtl.login

import android.app.Activity
import android.graphics.Color
import account.viewmodel.AccountViewModel
import com.ralbenex.accountservices.AccountConfig
import com.ralbenex.accountservices.logic.R
import com.ralbenex.accountservices.manager.ActivityBridge
import com.ralbenex.accountservices.manager.AliAccountConfig
import com.ralbenex.accountservices.manager.AliLayoutDelegate
import com.ralbenex.commonbase.base.act.BaseActivity
import app.audio.ToastUtil
import java.util.ServiceLoader

class OneKeyLoginController {

    /**
     * If this is assigned before startOneKeyLogin, it replaces the default config built below,
     * including the button label.
     */
    var accountConfig: AliAccountConfig? = null

    private var provider: ActivityBridge? = null

    /**
     * 拉起一键登录
     */
    fun startOneKeyLogin(
        activity: Activity,
        accountViewModel: AccountViewModel,
        requestCode: Int
    ) {

        val instance = AccountConfig.instance
        val aliAccountConfig =
            accountConfig ?: AliAccountConfig().apply {
                setLayoutAndDelegate(
                    R.layout.auth_custom_layout,
                    object : AliLayoutDelegate() {}
                )
                // Only this controller sets a login-button label; the bind-phone login sets none.
                setLogBtnText("本机号码一键绑定")
                setAppPrivacyOne(
                    "《${activity.getString(R.string.child_privacy_policy)}》",
                    instance.childPolicyUrl
                )
                setAppPrivacyTwo(
                    "《${activity.getString(R.string.privacy_policy)}》",
                    instance.privacyUrl
                )
                setAppPrivacyColors(
                    Color.BLACK,
                    R.color.privacy_text_color
                )
            }
        instance.setAliConfig(aliAccountConfig)

        val loader = ServiceLoader.load(
            ActivityBridge::class.java,
            OneKeyLoginController::class.java.classLoader
        )
        // provider keeps the last bridge found, and within this class only the listeners read it,
        // to resume it.
        for (provider in loader) {
            provider.attachActivity(activity)
            this.provider = provider
            provider.setResultListener { i, loginResult ->
                loginResult?.let {
                    when (i) {
                        1000 -> {
                            loginResult.token?.let {
                                // A token that arrives with code 1000 is sent to
                                // bindPhoneWithToken; on failure only the toast is shown and the
                                // activity stays open.
                                accountViewModel.bindPhoneWithToken(it) { isSuccess, s ->
                                    ToastUtil.show(activity, s, 0)
                                    if (isSuccess) {
                                        if (activity is BaseActivity) {
                                            activity.finishWithAccountResult(accountViewModel)
                                        } else {
                                            activity.finish()
                                        }
                                        this.provider?.onResume()
                                    }
                                }
                            }
                        }

                        // Codes 1002 and 2005 finish the activity without binding; this listener
                        // ignores any other code.
                        1002 -> {
                            activity.finish()
                            this.provider?.onResume()
                        }

                        2005 -> {
                            activity.finish()
                            this.provider?.onResume()
                        }
                    }
                }

            }
            provider.addResultListener { i, loginResult ->
                loginResult?.let {
                    // The second listener finishes the activity only for 1002, and resumes the
                    // bridge for every non-null result.
                    if (i == 1002) {
                        activity.finish()
                        this.provider?.onResume()
                    } else {
                        this.provider?.onResume()
                    }
                }
            }
        }
    }


}
