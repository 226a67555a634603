package com.ralbenex.accountservices.logic.viewCtl.login

import android.view.View
import android.widget.TextView

/**
 * Login form input plus its root view and action text label.
 */
interface LoginViewHolder : LoginFormInput {
    val rootView2: View
    val actionText: TextView
}
