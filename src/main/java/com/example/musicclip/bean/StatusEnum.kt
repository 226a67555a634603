/*
 * Four status values, used as the status of UpdateVipEventBean.
 */
package com.example.musicclip.bean

enum class StatusEnum {
    FAIL, SUCCESS, REFRESH, NOTHING
}
