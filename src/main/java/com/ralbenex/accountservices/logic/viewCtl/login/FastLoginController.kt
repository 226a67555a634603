package com.ralbenex.accountservices.logic.viewCtl.login

import android.view.View
import account.viewmodel.AccountViewModel
import app.dialog2.AgreementListener
import app.dialog2.PrivacyDialogFragment
import com.ralbenex.accountservices.AccountConfig
import com.ralbenex.commonbase.base.act.BaseActivity

/**
 * Drives the fast-login button and asks for privacy agreement before the first login.
 */
class FastLoginController(
    val activity: BaseActivity,
    val accountViewModel: AccountViewModel
) {

    private var controllerView: FastLoginControllerView? = null

    fun bindView(fastLoginControllerView: FastLoginControllerView) {
        // Kept so a failed login can switch the view to binding a phone.
        this.controllerView = fastLoginControllerView
        fastLoginControllerView.loginButton.setOnClickListener {
            onLoginClick(it)
        }
        val otherLoginView = fastLoginControllerView.otherLoginView
        if (otherLoginView != null) {
            // The value is read but not used; the view is always hidden
            AccountConfig.instance.isShowPrivacy
            otherLoginView.visibility = View.GONE
            otherLoginView.setOnClickListener {
                onCloseClick(fastLoginControllerView)
            }
        }
    }

    fun oneKeyLogin() {
        activity.showLoad()
        // On failure with code "1035" the view switches to binding a phone. Any other failure only
        // shows the message.
        accountViewModel.login { isSuccess, s, code ->
            activity.toast(s)
            activity.hideLoad()
            if (!isSuccess) {
                if (code == "1035") {
                    controllerView?.showBindPhone()
                }
            } else {
                activity.finishWithAccountResult(accountViewModel)
            }
        }
    }

    private fun onLoginClick(view: View) {
        // agreed is the agreement flag: once it is true, later taps skip the dialog.
        if (accountViewModel.agreed.value == true) {
            oneKeyLogin()
        } else {
            PrivacyDialogFragment().apply {
                setAgreementListener(object : AgreementListener {
                    override fun onAgree() {
                        // Set before logging in, so the dialog stays skipped even if this login
                        // fails.
                        accountViewModel.agreed.value = true
                        oneKeyLogin()
                    }

                    // Cancelling leaves agreed unchanged, so the next tap shows the dialog
                    // again.
                    override fun onCancel() {
                    }
                })
            }.show(activity.supportFragmentManager, "agreement")
        }
    }

    private fun onCloseClick(fastLoginControllerView: FastLoginControllerView) {
        fastLoginControllerView.close()
    }
}
