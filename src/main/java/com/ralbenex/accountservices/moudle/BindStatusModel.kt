package com.ralbenex.accountservices.moudle

/**
 * The sign-in service's answer to a bind-status query; code 0 means success.
 */
class BindStatusModel(val code: Int, val message: String?, val data: BindStatusData?)

class BindStatusData(
    val isBindHuawei: Boolean,
    val isBindQQ: Boolean,
    val isBindWechat: Boolean,
    val isBindXiaomi: Boolean,
    val mobile: String?
)
