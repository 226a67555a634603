package com.ralbenex.accountservices.logic.viewCtl.login

import android.view.View
import android.widget.TextView

/**
 * 登录界面接口
 */
interface LoginView : LoginFormInput {
    val phone3: String        // 手机号
    /**
     * isLoading is mutable, unlike the other members, so callers can toggle it.
     */
    var isLoading: Boolean  // 是否加载中
    val submitButton2: View   // 提交按钮
    val sendCodeView2: TextView // 发送验证码按钮
    val isAgreed: Boolean   // 是否同意协议
}
