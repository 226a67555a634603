package com.ralbenex.permissions

/**
 * A permission request that a PermissionsView starts when the user confirms.
 */
interface PermissionRequest {
    fun request()
}
