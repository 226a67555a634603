package com.ralbenex.accountservices.logic.viewCtl.login

import android.view.View
import android.widget.TextView

// 密码登录界面接口
interface PasswordLoginView : LoginFormInput {
    val phone4: String        // 手机号
    /**
     * isLoading is mutable, unlike the other members, so callers can toggle it.
     */
    var isLoading: Boolean  // 是否加载中
    val submitButton: View   // 提交按钮
    val sendCodeView: TextView // 发送验证码按钮
}
