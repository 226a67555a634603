/*
 * Hosts the quick-login dialog with no layout of its own and finishes when the user cancels or the
 * login flow ends. It reports LOGIN_SUCCESS or LOGIN_CANCEL as the activity result. Agreeing runs
 * checkLogin, and a result code of "1035" continues to third-party binding when AccountResultStore
 * holds bind info.
 */
package com.ralbenex.accountservices.logic.quick

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.ralbenex.accountservices.AccountConfig
import com.ralbenex.accountservices.manager.AccountManagerDispatcher
import com.ralbenex.commonbase.base.act.BaseActivity
import kotlinx.coroutines.launch
import logging.AppLogger
import store.AccountResultStore

class QuickLoginAct : BaseActivity() {
    override fun getLayoutResId(): Int = 0

    companion object{
        const val LOGIN_SUCCESS = 888
        const val LOGIN_CANCEL = 889
    }
    override fun initUi() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Binds this activity to the dispatcher before any login call below runs.
        AccountManagerDispatcher.getInstance().bindActivity(this)
        // 快捷登录
        val dialog = QuickLoginDialog(this)
        dialog.setOnCancelListener{
            dialog.dismiss()
            finish()
        }
        dialog.setOnAgreeListener {
            // The coroutine runs in the dialog's lifecycle scope, not the activity's.
            dialog.lifecycleScope.launch {
                showLoad(true)
                val result = AccountManagerDispatcher.getInstance().checkLogin()
                hideLoad()
                // A null result hides the loader but leaves the dialog open, so the user can tap
                // agree again.
                if (result == null) return@launch
                AppLogger.log("test", "login result: ${result.code}")
                // Any code other than "1035" ends the flow. Success sets LOGIN_SUCCESS, and
                // failure finishes without setting a result.
                if(result.code!="1035"){
                    if(result.ifSuccess){
                        setResult(LOGIN_SUCCESS)
                        dialog.dismiss()
                        finish()
                    }else{
                        dialog.dismiss()
                        finish()
                    }
                    return@launch
                }

                // 绑定登陆
                if(AccountResultStore.bindInfo() == null){
                    setResult(LOGIN_CANCEL)
                    dialog.dismiss()
                    finish()
                    return@launch
                }

                val bindResult = AccountManagerDispatcher.getInstance().bindThirdPart(
                    if (AccountConfig.getInstance().isAgreed) {
                        1
                    } else {
                        0
                    }
                )

                // A failed bind finishes without setting a result.
                if(bindResult.ifSuccess){
                    setResult(LOGIN_SUCCESS)
                }
                dialog.dismiss()
                finish()

            }
        }
        dialog.show()
    }
}
