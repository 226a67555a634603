/*
 * Registers one observer for both media collections and turns each changed uri into a type number
 * for the listener. A single unregister call removes both registrations.
 */
package observer

import android.content.Context
import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import android.provider.MediaStore

/**
 * Watches the external images and videos and tells the listener which type changed (1 image,
 * 2 video, 3 when the uri does not say).
 */
class AlbumContentObserver(
    private val listener: AlbumChangeListener,
    handler: Handler
) : ContentObserver(handler) {

    fun register(context: Context) {
        // Descendants are included, so a change to a single item under either collection is
        // reported as well.
        context.contentResolver.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, this)
        context.contentResolver.registerContentObserver(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true, this)
    }

    fun unregister(context: Context) {
        context.contentResolver.unregisterContentObserver(this)
    }

    override fun onChange(selfChange: Boolean, uri: Uri?) {
        // A null uri becomes an empty string and so reports type 3.
        val path = uri?.toString().orEmpty()
        val type = when {
            path.startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()) -> 1
            path.startsWith(MediaStore.Video.Media.EXTERNAL_CONTENT_URI.toString()) -> 2
            else -> 3
        }
        listener.onAlbumChange(type)
    }
}
