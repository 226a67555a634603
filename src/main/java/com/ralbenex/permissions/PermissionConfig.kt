/*
 * Holds the permissions for one prompt and the settings shared by all prompts. The companion keeps
 * the shared values: whether the top dialog is shown, layouts, the top dialog's delay, text
 * resource ids, colors, and a map from permission name to label string id. The map is filled when
 * the companion initializes and can be extended through putLabel. An instance uses its context to
 * resolve those labels and to build a numbered rationale of permissions that are still missing.
 */
package com.ralbenex.permissions

import android.Manifest.permission.CAMERA
import android.Manifest.permission.POST_NOTIFICATIONS
import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.READ_MEDIA_AUDIO
import android.Manifest.permission.READ_MEDIA_IMAGES
import android.Manifest.permission.READ_MEDIA_VIDEO
import android.Manifest.permission.READ_PHONE_STATE
import android.Manifest.permission.RECORD_AUDIO
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.content.Context
import android.os.Build

class PermissionConfig(private val context: Context, private vararg val permissions: String) {

    /**
     * A permission with no map entry, or with an id of zero or below, gives null, so putLabel(p,
     * 0) keeps p out of the rationale.
     */
    fun getLabel(permission:String): String? {
        val id =  permissionLabels[permission]
        return  if (id==null) null else if (id > 0) context.getString(id) else null
    }



    /**
     * Passes every given permission to PermissionUtils.areAllGranted; buildRationale calls this
     * with one permission at a time.
     */
    fun isGranted(vararg permission: String): Boolean {
        return PermissionUtils.areAllGranted(context,*permission)
    }


    /**
     * Produces one line per requested permission that is not granted and has a label, such as
     * "1.<camera label>" and "2.<audio label>", each ending in a newline. Returns an empty string
     * when no permission qualifies.
     */
    fun buildRationale(): String {
        val rationale = StringBuilder()
        // Numbering starts at 1 and advances only for appended lines, because unlabeled
        // permissions are already dropped by mapNotNull.
        var index = 1

        val hasReadPermission = permissions.contains(READ_EXTERNAL_STORAGE)
        val isRead = isGranted(READ_EXTERNAL_STORAGE)

        // WRITE_EXTERNAL_STORAGE is skipped while READ_EXTERNAL_STORAGE is also requested and not
        // granted, so the storage pair is listed once, under the read label.
        permissions.filterNot { isGranted(it) || (it == WRITE_EXTERNAL_STORAGE && hasReadPermission && !isRead) }
            .mapNotNull { getLabel(it) }
            .forEach { label ->
                rationale.append(index++).append(".").append(label).append("\n")
            }
        return rationale.toString()
    }



    /**
     * Every value here is static and shared by all instances and by PermissionRequester, which
     * reads enabled and delayMillis. The values can be read anywhere, but their setters are
     * private.
     */
    companion object {


        /**
         * 申请权限时是否显示顶部说明弹窗
         */
        var enabled = true
            private set


        var dialogLayout = R.layout.permissions_dialog
            private set


        var topDialogLayout = R.layout.permissions_top_dialog
            private set


        /**
         * 顶部说明弹窗的延时显示时间
         */
        var delayMillis = 250L
            private set


        /**
         * Holds string resource ids, not text; getLabel turns an id into text through the
         * instance's context.
         */
        val permissionLabels = HashMap<String, Int>()

        /**
         * 权限弹窗标题文本id
         */
        var titleRes = R.string.permissions_title
            private set

        /**
         * 权限弹窗确定按钮文本id
         */
        var confirmRes = R.string.permissions_confirm
            private set

        /**
         * 权限弹窗取消按钮文本id
         */
        var cancelRes = R.string.permissions_cancel
            private set

        /**
         * 权限弹窗去设置按钮文本id
         */
        var settingsRes = R.string.permissions_settings
            private set

        var cardColor = 0
            private set

        var textColor = 0
            private set

        /**
         * Adds or replaces the label id for a permission. Because the map is static, the change
         * also affects PermissionConfig instances that were created earlier.
         */
        fun putLabel(permission:String, id:Int) {
            permissionLabels[permission] = id
        }

        init {
            permissionLabels[READ_EXTERNAL_STORAGE] = R.string.permissions_label_read_storage
            permissionLabels[WRITE_EXTERNAL_STORAGE] = R.string.permissions_label_write_storage
            permissionLabels[CAMERA] = R.string.permissions_label_camera
            permissionLabels[READ_PHONE_STATE] = R.string.permissions_label_phone_state
            permissionLabels[RECORD_AUDIO] = R.string.permissions_label_record_audio
            // The version check runs once, when the companion initializes, so media and
            // notification labels exist only on API 33 and later.
            if (Build.VERSION.SDK_INT >= 33) {
                permissionLabels[READ_MEDIA_IMAGES] = R.string.permissions_label_images
                permissionLabels[READ_MEDIA_VIDEO] = R.string.permissions_label_video
                permissionLabels[READ_MEDIA_AUDIO] = R.string.permissions_label_audio
                permissionLabels[POST_NOTIFICATIONS] = R.string.permissions_label_notifications
            }
        }


    }


}
