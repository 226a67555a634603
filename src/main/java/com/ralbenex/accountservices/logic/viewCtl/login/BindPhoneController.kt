/*
 * Wires the bind-phone form to the view model. The submit button checks the phone and code locally
 * before calling bindPhone. The send-code button requests a code and then runs a 60-second
 * countdown on its own label. Both paths wrap the network call in showLoad and hideLoad on the
 * shared activity, and the button's label doubles as the state that blocks repeat requests.
 */
package com.ralbenex.accountservices.logic.viewCtl.login

import android.widget.TextView
import account.viewmodel.AccountViewModel
import androidx.lifecycle.lifecycleScope
import com.ralbenex.accountservices.logic.R
import com.ralbenex.commonbase.base.act.BaseActivity
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import validation.InputValidator

class BindPhoneController(
    val activity: BaseActivity,
    val accountViewModel: AccountViewModel
) {

    fun bindView(bindPhoneControllerView: BindPhoneControllerView) {

        bindPhoneControllerView.submitButton.setOnClickListener {
            val phone = bindPhoneControllerView.phone
            val verifyCode = bindPhoneControllerView.verifyCode

            // Local checks run first, so an invalid phone or empty code never reaches the view
            // model or shows the loading indicator.
            if (!InputValidator.isValidPhone(phone)) {
                activity.toast(R.string.invalid_phone_number)
                return@setOnClickListener
            }
            if (verifyCode.isEmpty()) {
                activity.toast(R.string.empty_verify_code)
                return@setOnClickListener
            }
            activity.showLoad()
            accountViewModel.bindPhone(
                phone,
                verifyCode,
            ) { isSuccess, s ->
                activity.hideLoad()
                if (isSuccess) {
                    // On success the activity finishes with the account result, and the message
                    // toast is still shown afterwards.
                    activity.finishWithAccountResult(accountViewModel)
                }
                activity.toast(s)
            }
        }
        bindPhoneControllerView.sendCodeButton.setOnClickListener {
            // The label is the guard: while the countdown shows text such as "42s" it differs from
            // the prompt string, so taps do nothing.
            if ((it as TextView).text == activity.getString(R.string.get_verify_code)) {
                val phone = bindPhoneControllerView.phone
                if (!InputValidator.isValidPhone(phone)) {
                    activity.toast(R.string.invalid_phone_number)
                } else {
                    activity.showLoad()
                    accountViewModel.getVerificationCodeForBindPhone(
                        phone
                    ) { result: Boolean, message: String ->
                        activity.hideLoad()
                        activity.toast(message)
                        if (result) {
                            // The countdown runs in the activity's lifecycleScope, so it stops if
                            // the activity is destroyed; it shows 60s down to 1s, one step per
                            // second, then restores the prompt.
                            activity.lifecycleScope.launch {
                                var remainingTime = 60
                                while (remainingTime > 0) {
                                    bindPhoneControllerView.sendCodeButton.text = "${remainingTime}s"
                                    delay(1000)
                                    remainingTime--
                                }
                                bindPhoneControllerView.sendCodeButton.text = activity.getString(R.string.get_verify_code)
                            }
                        }
                    }
                }
            }
        }
    }
}
