/*
 * Helpers that check and request runtime permissions. A table of minimum SDK levels lets
 * areAllGranted skip permissions that the running device cannot have.
 * requestPermissionsWithLauncher asks the system only for the remaining permissions and reports
 * whether every one was granted. ResultLauncher wraps a registry registration that removes itself
 * after its first result, so each request registers a fresh one-shot launcher under a random key.
 * requestPermissions opens AppSettingsContract and, on return, checks the grants again rather than
 * reading a result from the contract.
 */
package com.ralbenex.permissions

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts
import androidx.collection.ArrayMap
import androidx.core.app.ActivityCompat
import androidx.core.app.ActivityOptionsCompat
import androidx.core.content.ContextCompat
import java.util.UUID

object PermissionUtils {

    /**
     * Permissions missing from this map count as available on every SDK; a listed one below its
     * level is skipped as if granted.
     */
    private val MIN_SDK_BY_PERMISSION = ArrayMap<String, Int>(13).apply {
        put(Manifest.permission.ADD_VOICEMAIL, Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        put(Manifest.permission.READ_CALL_LOG, Build.VERSION_CODES.JELLY_BEAN)
        put(Manifest.permission.READ_EXTERNAL_STORAGE, Build.VERSION_CODES.JELLY_BEAN)
        put(Manifest.permission.WRITE_CALL_LOG, Build.VERSION_CODES.JELLY_BEAN)
        put(Manifest.permission.BODY_SENSORS, Build.VERSION_CODES.KITKAT_WATCH)
        put(Manifest.permission.SYSTEM_ALERT_WINDOW, Build.VERSION_CODES.M)
        put(Manifest.permission.WRITE_SETTINGS, Build.VERSION_CODES.M)
        put(Manifest.permission.READ_PHONE_NUMBERS, Build.VERSION_CODES.O)
        put(Manifest.permission.ANSWER_PHONE_CALLS, Build.VERSION_CODES.O)
        put(Manifest.permission.ACCEPT_HANDOVER, Build.VERSION_CODES.P)
        put(Manifest.permission.ACCESS_MEDIA_LOCATION, Build.VERSION_CODES.Q)
        put(Manifest.permission.ACCESS_BACKGROUND_LOCATION, Build.VERSION_CODES.Q)
        put(Manifest.permission.READ_MEDIA_IMAGES, Build.VERSION_CODES.TIRAMISU)
        put(Manifest.permission.READ_MEDIA_VIDEO, Build.VERSION_CODES.TIRAMISU)
    }

    /**
     * register or registerWithKey must run before launch or unregister, because those calls read
     * the lateinit delegate and would throw.
     */
    class ResultLauncher<T, O>(private val contract: ActivityResultContract<T, O>) : ActivityResultLauncher<T>() {

        private lateinit var delegate: ActivityResultLauncher<T>

        override fun launch(input: T) {
            delegate.launch(input)
        }

        override fun launch(input: T, options: ActivityOptionsCompat?) {
            delegate.launch(input, options)
        }

        override fun unregister() {
            delegate.unregister()
        }

        override fun getContract(): ActivityResultContract<T, *> {
            return contract
        }

        fun register(registry: ActivityResultRegistry, callback: ActivityResultCallback<O>) {
            // A fresh random key keeps concurrent requests from sharing a registry entry.
            val key = UUID.randomUUID().toString()
            registerWithKey(key, registry, callback)
        }

        fun registerWithKey(key: String, registry: ActivityResultRegistry, callback: ActivityResultCallback<O>) {
            // The registration is not tied to a lifecycle, so this callback removes it itself
            // after delivering the first result.
            delegate = registry.register(key, contract) {
                callback.onActivityResult(it)
                this.unregister()
            }
        }

    }


    fun requestPermissions(activity: ComponentActivity, vararg permissions: String, callback: (Boolean) -> Unit) {
        val launcher = ResultLauncher<Unit, Unit>(AppSettingsContract())
        launcher.register(activity.activityResultRegistry) {
            // The contract's Unit result carries nothing, so grants are read again after returning
            // from settings.
            callback.invoke(areAllGranted(activity, *permissions))
        }
        launcher.launch(Unit)
    }

    private fun isPermissionGranted(context: Context, permission: String): Boolean {
        return try {
            // Any RuntimeException from the check counts as not granted.
            ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
        } catch (ignored: RuntimeException) {
            false
        }
    }

    fun areAllGranted(context: Context, vararg permissions: String): Boolean {
        for (permission in permissions) {
            // Permissions unavailable on this SDK are skipped, and an empty vararg yields true.
            if (isAvailableOnSdk(permission) &&
                !isPermissionGranted(context, permission)
            ) {
                return false
            }
        }
        return true
    }

    private fun isAvailableOnSdk(permission: String): Boolean {
        val minSdk = MIN_SDK_BY_PERMISSION[permission]
        // Example: ACCESS_BACKGROUND_LOCATION maps to Q (29), so on SDK 28 this returns false.
        return minSdk == null || Build.VERSION.SDK_INT >= minSdk
    }

    /**
     * 使用 ActivityResultRegistry 请求权限的辅助方法
     *
     * @param activity ComponentActivity 实例
     * @param permissions 要请求的权限数组
     * @param callback 权限结果回调
     */
    fun requestPermissionsWithLauncher(
        activity: ComponentActivity,
        vararg permissions: String,
        callback: (Boolean) -> Unit
    ) {
        // 如果权限已经全部授予，直接回调成功
        if (areAllGranted(activity, *permissions)) {
            // No launcher is registered and no system dialog appears when everything is already
            // granted.
            callback(true)
            // Because areAllGranted only fails on a permission that is available and not granted,
            // the filtered array launched below is never empty.
            return
        }

        // 创建 ActivityResultLauncher
        val launcher = ResultLauncher<Array<String>, Map<String, Boolean>>(
            ActivityResultContracts.RequestMultiplePermissions()
        )

        // 注册回调
        launcher.register(activity.activityResultRegistry) { result ->
            // 检查所有权限是否都已授予
            // An interrupted request returns an empty map, which counts as not granted.
            val allGranted = result.isNotEmpty() && result.values.all { it }
            callback(allGranted)
        }

        // 请求权限; those newer than the running SDK are left out, as areAllGranted skips them
        launcher.launch(permissions.filter { isAvailableOnSdk(it) }.toTypedArray())
    }

    /**
     * 检查是否应该显示权限说明
     */
    fun shouldShowRationale(activity: Activity, vararg permissions: String): Boolean {
        // An empty list gives false rather than asking the system.
        if (permissions.isEmpty()) return false

        // True as soon as any single permission wants a rationale.
        return permissions.any { permission ->
            ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)
        }
    }

}
