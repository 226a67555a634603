/*
 * Treats two media files as the same item when their uris match, and as unchanged only when equals
 * holds.
 */
package diff

import androidx.recyclerview.widget.DiffUtil
import com.ralbenex.utils.album.data.MediaFile

class MediaFileDiffCallback : DiffUtil.ItemCallback<MediaFile>() {
    override fun areItemsTheSame(oldItem: MediaFile, newItem: MediaFile) = oldItem.uri == newItem.uri

    override fun areContentsTheSame(oldItem: MediaFile, newItem: MediaFile) = oldItem == newItem
}
