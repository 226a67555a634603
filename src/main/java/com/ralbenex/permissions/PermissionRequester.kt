/*
 * Provides ComponentActivity extension functions that request runtime permissions and report back
 * through a PermissionsView listener. The callback-style entry points, requestPermissions and
 * requestMediaPermissions, wrap the caller's callback in a PermissionsDialog and use it as the
 * listener. requestIfMissing decides the upgrade flag, and requestFromListener then picks a path.
 * If everything is already granted, it reports at once. Otherwise it launches the request with the
 * top dialog, hands it to listener.showRequest, or launches it plainly. Launcher results reach the
 * listener through dispatchResult.
 */
package com.ralbenex.permissions

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.READ_MEDIA_AUDIO
import android.Manifest.permission.READ_MEDIA_IMAGES
import android.Manifest.permission.READ_MEDIA_VIDEO
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.os.Build
import androidx.activity.ComponentActivity
import java.lang.ref.WeakReference

/**
 * Holds one pending request for listener.showRequest. The activity is kept only through a
 * WeakReference, so a stored request does not keep the activity alive.
 */
class PermissionRequester(act: ComponentActivity, val listener: PermissionsView, vararg permission: String) {


    var permissions = permission
        private set


    val activityRef = WeakReference(act)

    companion object {

        // upgrade becomes true when the caller asks for it or when
        // PermissionUtils.shouldShowRationale reports true. The flag only matters in
        // requestFromListener when PermissionConfig.enabled is false.
        fun ComponentActivity.requestIfMissing(
            upgrade:Boolean,
            vararg permission: String,
            listener: PermissionsView
        ) {
            requestFromListener(
                upgrade || PermissionUtils.shouldShowRationale(this, *permission),
                *permission,
                listener = listener
            )
        }

        /**
         * 回调式的权限请求接口，权限已全部授予时直接回调 true
         */
        @JvmStatic
        fun ComponentActivity.requestPermissions(
            upgrade:Boolean,
            vararg permission: String,
            callback: (Boolean) -> Unit
        ) {
            // This check comes first, so an already granted set calls back true without creating
            // any dialog.
            if (PermissionUtils.areAllGranted(this, *permission)){
                callback(true)
            } else {
                requestIfMissing(upgrade, *permission, listener = PermissionsDialog(this, *permission, resultCallback = callback))
            }
        }

        fun ComponentActivity.requestFromListener(
            upgrade:Boolean,
            vararg permission: String,
            listener: PermissionsView

        ) {
            if (PermissionUtils.areAllGranted(this, *permission)){
                listener.onGranted()
            } else {
                // When enabled, the top dialog appears after delayMillis while the system request
                // runs. It is dismissed in the result lambda before the result is dispatched, and
                // upgrade is ignored on this path.
                val config = PermissionConfig
                if (config.enabled){
                    val dialog = PermissionTopDialog(this, *permission)
                    dialog.showAfterDelay(config.delayMillis)
                    PermissionUtils.requestPermissionsWithLauncher(this, *permission){ result ->
                        dialog.dismiss()
                        dispatchResult(result,this,listener,*permission)
                    }
                } else if(upgrade){
                    // Instead of launching the request, hands it to the listener, packed in a new
                    // PermissionRequester with the same activity, listener and permissions.
                    listener.showRequest(TargetPermissionRequest( PermissionRequester(this,listener,*permission)))
                } else {
                    PermissionUtils.requestPermissionsWithLauncher(this, *permission){ result ->
                        dispatchResult(result,this,listener,*permission)
                    }
                }


            }
        }


        /**
         * 为可选的媒体类型分别进行权限申请，不可选的媒体类型不进行权限申请，
         * otherPermission 为其他除了 存储和媒体类型 权限之外的权限列表
         */
        @JvmStatic
        fun ComponentActivity.requestMediaPermissions(
            image: Boolean,
            video: Boolean,
            audio: Boolean,
            upgrade:Boolean = false,
            vararg otherPermission: String,
            callback: (Boolean) -> Unit
        ) {
            // When no media type is chosen, the call reports true at once, even if otherPermission
            // is not empty.
            if (!image && !video && !audio) {
                callback(true)
                return
            }
            val storage: Array<String>
            // On API 33 and later, only the chosen media permissions are requested. For example,
            // image and audio with CAMERA in otherPermission gives [READ_MEDIA_IMAGES,
            // READ_MEDIA_AUDIO, CAMERA].
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                val permissions = mutableListOf<String>()
                //andriod 33版本分解媒体权限
                if (image) {
                    permissions += READ_MEDIA_IMAGES
                }
                if (video) {
                    permissions += READ_MEDIA_VIDEO
                }
                if (audio) {
                    permissions += READ_MEDIA_AUDIO
                }
                if (otherPermission.isNotEmpty()) permissions.addAll(otherPermission)
                storage = permissions.toTypedArray()
                requestPermissions(upgrade, *storage, callback = callback)
            }else{
                // Below API 33 the media flags only decide whether to ask at all. API 29 to 32
                // asks for read storage only, and API 28 and lower ask for read and write.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                    storage = arrayOf(READ_EXTERNAL_STORAGE)
                } else {
                    storage = arrayOf(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE)
                }
                if (otherPermission.isEmpty()) {
                    requestPermissions(upgrade, *storage, callback = callback)
                } else {
                    // Puts storage first and then otherPermission. For example, [READ, WRITE] with
                    // [CAMERA] gives [READ, WRITE, CAMERA].
                    val permissions = Array(storage.size + otherPermission.size) {
                        if (it < storage.size) storage[it] else otherPermission[it - storage.size]
                    }
                    requestPermissions(upgrade, *permissions, callback = callback)
                }
            }


        }

    }
}
