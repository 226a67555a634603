/*
 * Turns a Boolean request result into a single listener call: onGranted on success, otherwise
 * showRationale or hideRationale, chosen by PermissionUtils.shouldShowRationale for the same
 * permissions.
 */
package com.ralbenex.permissions

import androidx.activity.ComponentActivity

/**
 * 根据结果通知外界
 */
fun dispatchResult(result:Boolean, activity: ComponentActivity, listener:PermissionsView, vararg permission:String){
    handleResult(result,activity,listener,*permission)
}

fun handleResult(
    result: Boolean,
    activity: ComponentActivity,
    listener: PermissionsView, vararg permission: String
) {
    if (result) {
        listener.onGranted()
    } else {
        if (PermissionUtils.shouldShowRationale(activity, *permission)) {
            listener.showRationale()
        } else {
            listener.hideRationale()
        }

    }


}
