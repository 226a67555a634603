package com.ralbenex.accountservices.moudle

/**
 * The sign-in service's answer to binding a phone; code 0 means success.
 */
class BindPhoneModel(val code: Int, val message: String?, val mobile: String?)
