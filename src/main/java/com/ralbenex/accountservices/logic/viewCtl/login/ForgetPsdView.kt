package com.ralbenex.accountservices.logic.viewCtl.login

import android.view.View
import android.widget.TextView

// 忘记密码界面接口
interface ForgetPsdView : LoginFormInput {
    /**
     * phone2 holds the new password that is sent with the code.
     */
    val phone2: String  // 密码
    val submitButton: View
    val sendCodeView: TextView
}
