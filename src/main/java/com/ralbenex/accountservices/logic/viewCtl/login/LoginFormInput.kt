package com.ralbenex.accountservices.logic.viewCtl.login

/**
 * Current values of the phone and verification code fields, read on each submit.
 */
interface LoginFormInput {
    val phone: String
    val verifyCode: String
}
