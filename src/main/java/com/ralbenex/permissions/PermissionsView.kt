/*
 * Callbacks through which a permission flow drives its dialog.
 */
package com.ralbenex.permissions

interface PermissionsView {

    fun onGranted()

    fun showRationale()

    fun showRequest(request: PermissionRequest)

    fun hideRationale()

}
