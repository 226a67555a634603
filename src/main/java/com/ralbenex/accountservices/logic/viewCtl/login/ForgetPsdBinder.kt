/*
 * Connects the forgot-password view's two click handlers to input checks and AccountViewModel
 * requests, once bind has been called. Submitting validates the phone, new password and code, then
 * asks for a reset. Sending a code requests one, then counts down on the send view's own text,
 * which also blocks repeat sends. Both paths share the activity's loading indicator and toasts.
 */
package com.ralbenex.accountservices.logic.viewCtl.login

import android.view.View
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.ralbenex.commonbase.base.act.BaseActivity
import account.viewmodel.AccountViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import validation.InputValidator

/**
 * 忘记密码逻辑绑定器
 * 封装忘记密码的业务逻辑：验证码发送、密码重置、提交
 */
class ForgetPsdBinder(
    val activity: BaseActivity,
    private val accountViewModel: AccountViewModel
) {

    /**
     * 绑定所有事件
     */
    fun bind(forgetPsdView: ForgetPsdView) {
        forgetPsdView.submitButton.setOnClickListener { v ->
            submitForgetPsd(forgetPsdView, this, v)
        }
        forgetPsdView.sendCodeView.setOnClickListener { v ->
            sendCode(this, forgetPsdView, v)
        }
    }

    /**
     * 提交忘记密码
     */
    private fun submitForgetPsd(
        forgetPsdView: ForgetPsdView,
        binder: ForgetPsdBinder,
        v: View
    ) {
        val phone = forgetPsdView.phone
        val verifyCode = forgetPsdView.verifyCode
        val password = forgetPsdView.newPassword

        // Checks stop at the first failure with a single toast, so an invalid phone is reported
        // even when the password and code are also empty.
        if (!InputValidator.isValidPhone(phone)) {
            activity.toast(com.ralbenex.accountservices.logic.R.string.s)
            return
        }
        if (password.isEmpty()) {
            activity.toast(com.ralbenex.accountservices.logic.R.string.c)
            return
        }
        if (verifyCode.isEmpty()) {
            activity.toast(com.ralbenex.accountservices.logic.R.string.d)
            return
        }

        // The loading indicator is shown before the request and hidden first thing in the
        // callback, whatever the outcome.
        activity.showLoad()

        accountViewModel.resetPassword(phone, password, verifyCode) { success, message ->
            activity.hideLoad()
            activity.toast(message)
            if (success) {
                // On success the screen is left through the back dispatcher, after the server
                // message has already been toasted.
                activity.onBackPressedDispatcher.onBackPressed()
            }
        }
    }

    /**
     * 发送重置密码验证码
     */
    private fun sendCode(
        binder: ForgetPsdBinder,
        forgetPsdView: ForgetPsdView,
        v: View
    ) {
        val textView = v as TextView
        // A request is only sent when the view shows exactly the string b resource. While counting
        // down it shows labels like "42s", so taps are ignored until the loop restores that text.
        if (textView.text == activity.getString(com.ralbenex.accountservices.logic.R.string.b)) {
            val phone = forgetPsdView.phone
            if (!InputValidator.isValidPhone(phone)) {
                activity.toast(com.ralbenex.accountservices.logic.R.string.s)
                return
            }

            activity.showLoad()

            accountViewModel.getVerificationCodeForResetPassword(phone) { success, message ->
                activity.hideLoad()
                activity.toast(message)

                if (success) {
                    // 60 秒倒计时，结束后恢复按钮文字
                    activity.lifecycleScope.launch {
                        // 60 downTo 1 writes 60 labels, one per second, so the view stays locked
                        // for about 60 seconds; the loop ends early if the activity's lifecycle
                        // scope is cancelled.
                        for (second in 60 downTo 1) {
                            forgetPsdView.sendCodeView?.text = "${second}s"
                            delay(1000)
                        }
                        forgetPsdView.sendCodeView?.text = activity.getString(com.ralbenex.accountservices.logic.R.string.b)
                    }
                }
            }
        }
    }
}
