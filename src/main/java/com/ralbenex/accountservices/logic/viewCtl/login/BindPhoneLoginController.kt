/*
 * Starts a phone login through an ActivityBridge found by ServiceLoader, after building or reusing
 * a config with the custom layout, two privacy links and their colors. The main result listener
 * turns a returned token into a login through the view model and then finishes the activity. Other
 * result codes, and a second listener, resume the bridge and may close the activity. The bridge is
 * kept in provider, so the result-callback setter and getProvider depend on startBindPhoneLogin
 * having run.
 */
package com.ralbenex.accountservices.logic.viewCtl.login

import android.app.Activity
import android.content.Intent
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

class BindPhoneLoginController {

    /**
     * When this is set before startBindPhoneLogin, it is used as is and the default layout and
     * privacy setup below are skipped.
     */
    var accountConfig: AliAccountConfig? = null

    private var provider: ActivityBridge? = null

    /**
     * 拉起用户绑定手机号
     */
    fun startBindPhoneLogin(
        activity: Activity,
        accountViewModel: AccountViewModel,
        requestCode: Int,
        toBindPhone: () -> Unit,
    ): BindPhoneLoginController {

        val instance = AccountConfig.instance
        val aliAccountConfig =
            accountConfig ?: AliAccountConfig().apply {
                setLayoutAndDelegate(
                    R.layout.auth_custom_layout,
                    object : AliLayoutDelegate() {}
                )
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
            BindPhoneLoginController::class.java.classLoader
        )
        // Every provider found is attached and given listeners, and provider ends up holding the
        // last one; if none is found, provider keeps its previous value.
        for (provider in loader) {
            provider.attachActivity(activity)
            this.provider = provider
            provider.setResultListener { i, loginResult ->
                loginResult?.let {
                    // Results with a null loginResult are ignored. Code 1000 with a token logs in
                    // with that token, while 2005 and 1002 resume the bridge and finish the
                    // activity without logging in.
                    when (i) {
                        1000 -> {
                            loginResult.token?.let {
                                accountViewModel.loginWithToken(it) { isSuccess, s ->
                                    ToastUtil.show(activity, s, 0)
                                    if (isSuccess) {
                                        this.provider?.onResume()
                                        // A BaseActivity hands the account result back to its
                                        // caller; any other Activity is simply finished.
                                        if (activity is BaseActivity) {
                                            activity.finishWithAccountResult(accountViewModel)
                                        } else {
                                            activity.finish()
                                        }
                                    }
                                }
                            }
                        }

                        2005 -> {
                            this.provider?.onResume()
                            activity.finish()
                        }

                        1002 -> {
                            this.provider?.onResume()
                            activity.finish()
                        }
                    }
                }
            }
            // This second listener finishes the activity only for 1002; for any other code with a
            // non-null result it just resumes the bridge.
            provider.addResultListener { i, loginResult ->
                loginResult?.let {
                    if (i == 1002) {
                        this.provider?.onResume()
                        activity.finish()
                    } else {
                        this.provider?.onResume()
                    }
                }
            }
        }
        return this
    }


    /**
     * Before startBindPhoneLogin runs, provider is null, so this call does nothing and getProvider
     * returns null.
     */
    fun setActivityResultListener(onActivityResult: (Int, Int, Intent?) -> Unit) {
        provider?.setActivityResultCallback(onActivityResult)
    }

    companion object {
        internal fun getProvider(session: BindPhoneLoginController): ActivityBridge? = session.provider
    }
}
