package com.ralbenex.accountservices.moudle

/**
 * The outcome of an account call: the service's code and message, and whether it succeeded.
 */
class ResultModel(val code: String, val message: String, val ifSuccess: Boolean) {
    companion object {
        fun success(message: String) = ResultModel("0", message, true)

        fun failure(message: String = "操作失败") = ResultModel("-1", message, false)

        fun fromBindPhoneModel(model: BindPhoneModel?): ResultModel =
            if (model == null) failure() else ResultModel(model.code.toString(), model.message ?: "", model.code == 0)
    }
}
