/*
 * Drives a registration screen from two click handlers that bindView installs, so nothing responds
 * until it has been called. The submit handler reads the form, gates the request on the agreement
 * checkbox or a privacy dialog, then registers and logs straight in with the same phone and
 * password. The send-code handler requests a registration code and turns its view into a 60-second
 * countdown. That view's own text serves as the state that blocks repeat code requests while the
 * countdown runs.
 */
package com.ralbenex.accountservices.logic.viewCtl.login

import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.ralbenex.accountservices.logic.R
import com.ralbenex.commonbase.base.act.BaseActivity
import app.dialog2.AgreementListener
import app.dialog2.PrivacyDialogFragment
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import validation.InputValidator
import account.viewmodel.AccountViewModel

/**
 * Validates phone, then verify code, then the password, and stops at the first failure so only one
 * message is toasted.
 */
class RegisterController(val activity: BaseActivity, val accountViewModel: AccountViewModel) {

    /**
     * Assigned only in bindView; because it is lateinit, any read before bindView throws.
     */
    private lateinit var registerView: RegisterView

    fun bindView(registerControllerView: RegisterView) {
        registerView = registerControllerView

        registerControllerView.submitButton.setOnClickListener {
            // All three inputs are read fresh on each click, so edits made after a failed attempt
            // are picked up on the next tap.
            val verifyCode = registerControllerView.getVerifyCode()
            val phone = registerControllerView.getPhone()
            val password = registerControllerView.getNewPassword()

            if (!InputValidator.isValidPhone(phone)) {
                activity.toast(R.string.s)
                return@setOnClickListener
            }

            // For the code and password only emptiness is checked here; no length or format rule
            // is applied.
            if (verifyCode.isEmpty()) {
                activity.toast(R.string.d)
                return@setOnClickListener
            }

            if (password.isEmpty()) {
                activity.toast(R.string.c)
                return@setOnClickListener
            }

            // Kept as a block so it can run either at once or after the agreement dialog is
            // confirmed. On success it logs in with the same phone and password.
            val registerBlock = {
                activity.showLoad()
                accountViewModel.register(phone, password, verifyCode) { success, msg ->
                    activity.hideLoad()
                    // The loader is hidden before the follow-up login, so no spinner shows while
                    // it runs, and the login message is toasted whatever its outcome.
                    if (success) {
                        //注册成功后自动登陆
                        accountViewModel.loginWithPassword(phone, password) { s, msg ->
                            activity.toast(msg)
                            if (s) {
                                // Only a successful login closes the screen; a failed one leaves
                                // the user on the form even though register reported success.
                                activity.finishWithAccountResult(accountViewModel)
                            }
                        }
                    } else {
                        activity.toast(msg)
                    }
                }
            }

            // When the box is unchecked, confirming the dialog ticks it before registering, so a
            // later submit skips the dialog; cancelling leaves it unchecked and sends nothing.
            if (registerControllerView.isAgreed()) {
                //代表用户勾选了协议
                registerBlock()
            } else {
                val dialogFragment = PrivacyDialogFragment()
                dialogFragment.setAgreementListener(object : AgreementListener {
                    override fun onAgree() {
                        registerControllerView.setAgreed(true)
                        // 用户同意协议后执行注册
                        registerBlock()
                    }

                    override fun onCancel() {}
                })
                dialogFragment.show(activity.supportFragmentManager, "agreement")
            }
        }

        // 获取验证码
        registerControllerView.sendCodeView.setOnClickListener { textView ->
            if ((textView as TextView).text == activity.getString(R.string.b)) {
                // Reached only while the view shows its idle label R.string.b; during the
                // countdown its text is something like "42s", so taps fall through and no second
                // request is sent.
                val phone = registerControllerView.getPhone()
                //手机号合格性校验
                if (!InputValidator.isValidPhone(phone)) {
                    activity.toast(R.string.s)
                    return@setOnClickListener
                }

                activity.showLoad()
                // Every response is toasted, but only success starts the countdown, so after a
                // failure the view stays tappable.
                accountViewModel.getVerificationCodeForRegister(phone) { success, msg ->
                    activity.hideLoad()
                    activity.toast(msg)
                    if (success) {
                        //倒计时往下
                        (activity.lifecycleScope).launch {
                            //60s倒计时
                            var i = 60
                            // Counts 60 steps of one second each, showing 60s, 59s down to 1s,
                            // then restores the idle label. It runs in the activity's
                            // lifecycleScope, so it is cancelled if the activity is destroyed.
                            while (i > 0) {
                                registerControllerView.sendCodeView.text = "${i}s"
                                delay(1000)
                                i--
                            }

                            registerControllerView.sendCodeView.text = activity.getString(R.string.b)
                        }
                    }
                }
            }
        }

    }

}
