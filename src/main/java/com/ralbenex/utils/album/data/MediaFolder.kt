package com.ralbenex.utils.album.data

/**
 * A bucket (folder) of media; the observer hears the count grow while the files load.
 */
open class MediaFolder(
    val mediaType: Int,
    val bucketId: Long?,
    var bucketName: String?,
    var mediaCount: Int,
    var thumbnail: MediaFile?
) {
    var mediaCountObserver: MediaCountObserver? = null
        private set

    fun setMediaCountObserver(observer: MediaCountObserver?) {
        mediaCountObserver = observer
    }

    fun notifyMediaCountChanged() {
        mediaCountObserver?.onMediaCountChanged(mediaCount)
    }

    interface MediaCountObserver {
        fun onMediaCountChanged(mediaCount: Int)
    }
}
