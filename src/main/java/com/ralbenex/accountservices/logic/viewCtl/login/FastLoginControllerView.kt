package com.ralbenex.accountservices.logic.viewCtl.login

import android.view.View

interface FastLoginControllerView {

    val loginButton: View
    /**
     * Optional. When present it is hidden, and its click calls close().
     */
    val otherLoginView: View?

    fun showPasswordLogin()

    fun close()
}
