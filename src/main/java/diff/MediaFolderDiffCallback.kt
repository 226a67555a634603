/*
 * Matches folders by bucketId and treats one as changed only when its name, item count or
 * thumbnail differs; other fields never trigger a redraw.
 */
package diff

import androidx.recyclerview.widget.DiffUtil
import com.ralbenex.utils.album.data.MediaFolder

class MediaFolderDiffCallback : DiffUtil.ItemCallback<MediaFolder>() {
    override fun areItemsTheSame(oldItem: MediaFolder, newItem: MediaFolder) = oldItem.bucketId == newItem.bucketId

    override fun areContentsTheSame(oldItem: MediaFolder, newItem: MediaFolder) =
        oldItem.bucketName == newItem.bucketName && oldItem.mediaCount == newItem.mediaCount &&
            oldItem.thumbnail == newItem.thumbnail
}
