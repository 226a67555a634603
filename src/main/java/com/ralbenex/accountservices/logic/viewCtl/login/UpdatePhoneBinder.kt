/*
 * Connects the update-phone view's click handlers to input checks and AccountViewModel requests
 * after bind is called. Submitting checks the phone and code, then asks the view model to rebind
 * the phone, and finishes the activity with the account result on success. The send view requests
 * a code and counts down on its own text, which doubles as the guard against repeat sends. Both
 * paths share the activity's loading indicator and toasts.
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
 * 更新手机号逻辑绑定器
 * 封装更新手机号的业务逻辑：验证码发送、手机号绑定、提交更新
 */
class UpdatePhoneBinder(
    val activity: BaseActivity,
    val accountViewModel: AccountViewModel
) {
    /**
     * 绑定所有事件
     */
    fun bind(updatePhoneControllerView: UpdatePhoneView) {
        updatePhoneControllerView.submitButton.setOnClickListener { v ->
            submitUpdatePhone(updatePhoneControllerView, this, v)
        }
        updatePhoneControllerView.sendCodeView.setOnClickListener { v ->
            sendUpdatePhoneCode(this, updatePhoneControllerView, v)
        }
    }

    /**
     * 提交更新手机号
     */
    private fun submitUpdatePhone(
        updatePhoneView: UpdatePhoneView,
        binder: UpdatePhoneBinder,
        v: View
    ) {
        val phone = updatePhoneView.phone
        val verifyCode = updatePhoneView.verifyCode

        // The phone is checked before the code, and only the first failing check is toasted.
        if (!InputValidator.isValidPhone(phone)) {
            activity.toast(com.ralbenex.accountservices.logic.R.string.s)
            return
        }
        if (verifyCode.isEmpty()) {
            activity.toast(com.ralbenex.accountservices.logic.R.string.d)
            return
        }

        // The loading indicator stays up until the callback runs, whether the update succeeds or
        // fails.
        activity.showLoad()

        accountViewModel.updateBindPhone(mobile = phone, code = verifyCode) { success, message ->
            activity.hideLoad()
            if (success) {
                // The finish call comes before the toast, and the message is shown whether or not
                // the update succeeded.
                activity.finishWithAccountResult(accountViewModel)

            }
            activity.toast(message)
        }
    }

    /**
     * 发送更新手机号验证码
     */
    private fun sendUpdatePhoneCode(
        binder: UpdatePhoneBinder,
        updatePhoneView: UpdatePhoneView,
        v: View
    ) {
        // The cast assumes sendCodeView is a TextView. Any other view type would throw
        // ClassCastException.
        val textView = v as TextView
        // Only text equal to the string b resource allows a send. The countdown's "37s"-style
        // labels make taps no-ops until the loop ends.
        if (textView.text == activity.getString(com.ralbenex.accountservices.logic.R.string.b)) {
            val phone = updatePhoneView.phone
            if (!InputValidator.isValidPhone(phone)) {
                activity.toast(com.ralbenex.accountservices.logic.R.string.s)
                return
            }

            activity.showLoad()

            accountViewModel.getVerificationCodeForUpdatePhone(phone) { success, message ->
                activity.hideLoad()
                activity.toast(message)

                if (success) {
                    // 60 秒倒计时，结束后恢复按钮文字
                    activity.lifecycleScope.launch {
                        // Sixty one-second steps, from 60 down to 1, keep the view locked for
                        // about a minute before the label is restored; cancelling the activity's
                        // lifecycle scope ends the loop early.
                        for (second in 60 downTo 1) {
                            updatePhoneView.sendCodeView.text = "${second}s"
                            delay(1000)
                        }
                        updatePhoneView.sendCodeView.text = activity.getString(com.ralbenex.accountservices.logic.R.string.b)
                    }
                }
            }
        }
    }
}
