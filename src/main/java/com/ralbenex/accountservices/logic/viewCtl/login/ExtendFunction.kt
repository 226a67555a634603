/*
 * Finishes a logged-in activity after a VIP status query, with a loading indicator covering the
 * query; the result code is QuickLoginAct.LOGIN_SUCCESS when the stored result message is
 * non-empty, otherwise 887.
 */
package com.ralbenex.accountservices.logic.viewCtl.login

import account.viewmodel.AccountViewModel
import com.ralbenex.accountservices.logic.quick.QuickLoginAct
import com.ralbenex.commonbase.base.act.BaseActivity
import store.AccountResultStore

fun BaseActivity.finishWithAccountResult(
    accountViewModel: AccountViewModel
) {
    showLoad(false)
    accountViewModel.queryVipStatus {
        hideLoad()
        val resultMessage = AccountResultStore.resultMessage()
        if (resultMessage != null && resultMessage.isNotEmpty()) {
            setResult(QuickLoginAct.LOGIN_SUCCESS)
        } else {
            setResult(887)
        }
        finish()
    }

}
