/*
 * Builds a row of third-party login icons from the configured type ids and runs a login for the
 * tapped type. attachView stores the view and renders at once, so the config must already hold its
 * selected ids. Each tap passes an agreement gate kept in the view model's agreed flag, then a
 * confirmation dialog, then login. Login records the type on the view model before calling it,
 * closes the activity on success and always toasts the returned message.
 */
package com.ralbenex.accountservices.logic.viewCtl.login

import android.widget.ImageView
import com.ralbenex.accountservices.AccountConfig
import com.ralbenex.accountservices.logic.R
import com.ralbenex.commonbase.base.act.BaseActivity
import app.dialog2.ActionDialog
import app.dialog2.AgreementListener
import app.dialog2.PrivacyDialogFragment
import account.viewmodel.AccountViewModel

class ThirdLoginController(val activity: BaseActivity, val accountViewModel: AccountViewModel) {

    /**
     * Nullable until attachView; every use goes through ?., so calls made before then do nothing.
     */
    private var thirdLoginView: ThirdLoginView? = null

    fun attachView(thirdLoginControllerView: ThirdLoginView) {
        thirdLoginView = thirdLoginControllerView
        renderIcons()
    }

    // Icon for each login type; falls back to the bundled icon when the view provides none
    private fun getIconRes(type: Int): Int? {

        // Types 0 to 3 each use the view's icon or, when that is null, a bundled mipmap; any other
        // id yields null and gets no icon, so a configured id 7 is skipped.
        return when (type) {
            0 -> thirdLoginView?.getHuaweiIconResId() ?: R.mipmap.a
            1 -> thirdLoginView?.getXiaomiIconResId() ?: R.mipmap.d
            2 -> thirdLoginView?.getQqIconResId() ?: R.mipmap.b
            3 -> thirdLoginView?.getWechatIconResId() ?: R.mipmap.c
            else -> {
                null
            }
        }
    }

    private fun renderIcons() {

        // The sorted set drops duplicate ids and fixes left-to-right order by id, so configured
        // ids 3, 0, 3 give two icons in the order 0, 3.
        val pointedTypes = AccountConfig.instance.selectedIds.toSortedSet()

        // An empty config hides the whole section and adds no views.
        if (pointedTypes.size > 0) {
            thirdLoginView?.onShow()
        } else {
            thirdLoginView?.onHide()
            return
        }

        pointedTypes.forEach { type ->
            val resId = getIconRes(type)
            if (resId != null) {
                val container = thirdLoginView?.containerView
                if (container != null) {
                    val imageView = ImageView(activity)
                    imageView.setImageResource(resId)
                    container.addView(imageView)
                    // setPadding takes raw pixels, so the 30 px horizontal gap varies in physical
                    // size with screen density.
                    imageView.setPadding(30, 0, 30, 0)

                    imageView.setOnClickListener {
                        // When agreed is true the agreement dialog is skipped. Confirming sets
                        // it, so later taps go straight to the action dialog.
                        if (accountViewModel.agreed.value == true) {
                            ActionDialog(activity).setCallback {
                                login(type)
                            }.show()

                        } else {
                            val dialogFragment = PrivacyDialogFragment()
                            dialogFragment.setAgreementListener(object : AgreementListener {
                                override fun onAgree() {
                                    accountViewModel.agreed.value = true
                                    // The action dialog is built on the fragment's host activity
                                    // and is skipped if the fragment has no activity when agree
                                    // fires.
                                    dialogFragment.activity?.let {
                                        ActionDialog(it)
                                            .setCallback {
                                                login(type)
                                            }
                                            .show()
                                    }
                                }

                                override fun onCancel() {}
                            })
                            dialogFragment.show(activity.supportFragmentManager, "agreement")
                        }

                    }
                }
            }

        }
    }

    private fun login(type: Int) {
        activity.showLoad()
        // The view model's login takes no type argument, so the type is handed over by setting
        // this field first.
        accountViewModel.thirdPartyType = type
        accountViewModel.login { success, msg, code ->
            activity.hideLoad()
            if (success) {
                activity.finishWithAccountResult(accountViewModel)
            } else {
                // Only code "1035" re-initialises the view; other failures just toast.
                if (code == "1035") {
                    thirdLoginView?.onInit()
                }
            }

            // Runs on both paths, after finishWithAccountResult on success.
            activity.toast(msg)
        }
    }

}
