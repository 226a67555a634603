package com.example.musicclip.bean

/**
 * 关于vip的刷新的event bean
 */
data class UpdateVipEventBean(val status: StatusEnum) {
}
