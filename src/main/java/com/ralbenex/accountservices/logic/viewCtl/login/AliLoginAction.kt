/*
 * Login callback that can be passed wherever a () -> Unit is expected: invoke runs the view
 * model's login and finishes the activity on success, or, on result code "1035", resumes the
 * provider obtained from aliSession and calls onSuccess.
 */
package com.ralbenex.accountservices.logic.viewCtl.login

import account.viewmodel.AccountViewModel
import android.app.Activity
import android.widget.Toast
import com.ralbenex.commonbase.base.act.BaseActivity
import app.audio.ToastUtil

class AliLoginAction : Function0<Unit> {

    /**
     * All four properties must be assigned before invoke, or reading them throws.
     */
    lateinit var accountViewModel: AccountViewModel

    lateinit var activity: Activity

    lateinit var onSuccess: () -> Unit

    lateinit var aliSession: BindPhoneLoginController

    override fun invoke() {
        val act = activity
        val accountViewModel = accountViewModel
        accountViewModel.login { isSuc, message, code ->
            if (isSuc) {
                if (act is BaseActivity) {
                    act.finishWithAccountResult(accountViewModel)
                } else {
                    act.finish()
                }
            } else if (code == "1035") {
                val bridge = BindPhoneLoginController.getProvider(aliSession)
                bridge?.onResume()
                onSuccess()
            }
            // Shown for every outcome, success included.
            ToastUtil.show(act, message, Toast.LENGTH_SHORT)
        }
    }
}
