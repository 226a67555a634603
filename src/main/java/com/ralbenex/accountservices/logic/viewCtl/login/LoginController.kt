/*
 * Wires a login form's buttons to the account view model. The login button validates the phone and
 * builds a login action for the current mode. It runs that action at once if the agreement is
 * accepted, or after the user agrees in a privacy dialog. A successful login shows its message and
 * hands off to finishWithAccountResult. The code button requests a verification code and runs a
 * 60-second countdown on its own label.
 */
package com.ralbenex.accountservices.logic.viewCtl.login

import account.viewmodel.AccountViewModel
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.ralbenex.accountservices.logic.R
import com.ralbenex.commonbase.base.act.BaseActivity
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import validation.InputValidator
import app.dialog2.AgreementListener
import app.dialog2.PrivacyDialogFragment

class LoginController(val activity: BaseActivity, val accountViewModel: AccountViewModel) {

    private lateinit var viewModel: LoginView

    // 负责登录部分视图交互
    fun bindView(loginControllerView: LoginView) {
        viewModel = loginControllerView
        loginControllerView.loginButton.setOnClickListener {
            // Fields are read at click time, so each tap uses the current input.
            val phone = loginControllerView.phone
            val password = loginControllerView.password
            val verificationCode = loginControllerView.verifyCode
            if (!InputValidator.isValidPhone(phone)) {
                activity.toast(R.string.s)
                return@setOnClickListener
            }


            // isPasswordLogin picks the mode: false (the code page) logs in with verifyCode as a
            // verification code, true (the password page) with the password. Each branch
            // rejects only its own empty field.
            val action = if (!loginControllerView.isPasswordLogin) {
                if (verificationCode.isEmpty()) {
                    activity.toast(R.string.d)
                    return@setOnClickListener
                } else {
                    {
                        // The action is only built at this point; the request starts when it is
                        // invoked below, which may be after the dialog.
                        activity.showLoad()
                        accountViewModel.loginWithVerificationCode(phone, verificationCode) { isSuc, message ->
                            activity.hideLoad()
                            // On failure only the loading indicator is hidden and no message is
                            // shown.
                            if (isSuc){
                                activity.toast(message)
                                // finishWithAccountResult shows its own loading indicator for the
                                // VIP query before finishing.
                                activity.finishWithAccountResult(accountViewModel)
                            }

                        }

                    }
                }
            } else {
                if (password.isEmpty()) {
                    activity.toast(R.string.c)
                    return@setOnClickListener
                } else {
                    {
                        activity.showLoad()
                        accountViewModel.loginWithPassword(phone, password) { isSuc, message ->
                            activity.hideLoad()
                            if (isSuc){
                                activity.toast(message)
                                activity.finishWithAccountResult(accountViewModel)
                            }

                        }
                    }
                }
            }
            // 密码与验证码均为空
            if (verificationCode.isEmpty() && password.isEmpty()) {
                activity.toast(R.string.d)
                return@setOnClickListener
            }
            // 判断是否已经勾选了协议
            if (loginControllerView.isAgreed) {
                // Agreement already given, so the request starts immediately.
                action.invoke()
            } else {
                val privacyDialogFragment = PrivacyDialogFragment()
                privacyDialogFragment.setAgreementListener(object : AgreementListener {
                    override fun onAgree() {
                        // Marks the form as agreed so the next click skips the dialog, then runs
                        // the pending login.
                        loginControllerView.isAgreed = true
                        action.invoke()
                    }

                    // Dismissing without agreeing leaves the form unchanged and sends no request.
                    override fun onCancel() {

                    }

                })
                privacyDialogFragment.show(activity.supportFragmentManager, "agreement")

            }
        }

        // loginCodeView is optional; without it no code button is wired.
        loginControllerView.loginCodeView?.setOnClickListener {
            // The button text doubles as its state: during the countdown it reads like "42s", so
            // clicks are ignored until the idle label returns.
            val text = (it as TextView).text
            // 仅在按钮显示初始文案时请求验证码
            if (text == activity.getString(R.string.b)) {
                val phone = loginControllerView.phone
                if (!InputValidator.isValidPhone(phone)) {
                    activity.toast(R.string.s)
                    return@setOnClickListener
                }
                activity.showLoad()
                // 获取验证码, 获取验证码过程中，不允许再次获取

                accountViewModel.getVerificationCodeForLogin(phone) { isSuc, message ->
                    activity.hideLoad()
                    if (isSuc) {
                        activity.toast(message)
                        // The countdown runs in the activity's lifecycleScope, so it stops if the
                        // activity is destroyed.
                        activity.lifecycleScope.launch {
                            // Sixty one-second ticks labelled 60s down to 1s, after which the idle
                            // label is restored.
                            for (i in 60 downTo 1) {
                                loginControllerView.loginCodeView?.text = "${i}s"
                                delay(1000)
                            }
                            loginControllerView.loginCodeView?.text = activity.getString(R.string.b)
                        }
                    }
                }
            }
        }

    }


}
