/*
 * Attaches one exception to another as suppressed. It uses the platform Throwable.addSuppressed
 * when the reflected SDK level allows it, and the inherited PlatformHandler behaviour otherwise.
 */
package app.compat

import app.platform.PlatformHandler

open class SuppressAwareHandler : PlatformHandler() {

    object BuildVersion {
        // SDK_INT read by reflection; null when unavailable or not positive
        val sdkInt: Int? =
            try {
                val clazz = Class.forName("android.os.Build\$VERSION")
                clazz.getField("SDK_INT").get(null) as? Int
            } catch (e: Throwable) {
                null
            }?.takeIf { it > 0 }
    }

    fun isAtLeastSdk(minSdk: Int): Boolean {
        // A missing SDK level counts as new enough. With level 18 and minSdk 19 the result is
        // false.
        val sdk = BuildVersion.sdkInt ?: return true
        return sdk >= minSdk
    }

    override fun addSuppressed(cause: Throwable, exception: Throwable) {
        if (isAtLeastSdk(19)) {
            cause.addSuppressed(exception)
        } else {
            super.addSuppressed(cause, exception)
        }
    }
}
