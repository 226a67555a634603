/*
 * Receives the numeric media type that AlbumContentObserver reports on each change.
 */
package observer

fun interface AlbumChangeListener {
    fun onAlbumChange(mediaType: Int)
}
