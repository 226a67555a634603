/*
 * Requests the PermissionRequester's permissions from its activity and hands the granted flag to
 * dispatchResult with its listener.
 */
package com.ralbenex.permissions

/**
 * 权限申请实现
 */
class TargetPermissionRequest(val target: PermissionRequester) : PermissionRequest {

    override fun request() {
        // Once the referenced activity is gone, nothing is requested and no result is dispatched.
        val activity = target.activityRef.get() ?: return
        PermissionUtils.requestPermissionsWithLauncher(activity, *target.permissions) { granted ->
            dispatchResult(
                granted,
                activity,
                target.listener,
                *target.permissions
            )
        }
    }

}
