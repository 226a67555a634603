package com.melbeno.common_base.album

import android.os.Looper
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.RecyclerView

import coil.dispose
import coil.load

import com.ralbenex.utils.album.data.MediaFolder
import com.melbeno.common_base.R

import diff.MediaFolderDiffCallback

/**
 * Rows show folder thumbnail, name and media count; a click reports the bound position and folder,
 * which may be null for an unloaded placeholder.
 */
internal class MediaFolderAdapter(var itemClick: (Int ,MediaFolder?) -> Unit) :
    PagingDataAdapter<MediaFolder, MediaFolderAdapter.ImageViewHolder>(MediaFolderDiffCallback()) {

    val onclick = { position: Int, folder: MediaFolder? ->
        itemClick(position,folder)
    }


    override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {

        val item = getItem(position)
        holder.imageView.load(item?.thumbnail?.uri)
        holder.name.text = item?.bucketName
        holder.count.text = item?.mediaCount.toString()

        holder.itemView.setOnClickListener {
            onclick.invoke(position, item)
        }

        // The holder itself observes the folder's count, so later count changes update this row
        // without a rebind. The folder it showed before stops reporting to it.
        holder.folder?.takeIf { it.mediaCountObserver === holder }?.setMediaCountObserver(null)
        holder.folder = item
        item?.setMediaCountObserver(holder)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
        val root = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_media_folder, parent, false) as ViewGroup
        val imageView = root.findViewById<ImageView>(R.id.imageView)
        val name = root.findViewById<TextView>(R.id.name)
        val count = root.findViewById<TextView>(R.id.count)
        return ImageViewHolder(root, imageView, name, count)
    }

    override fun onViewRecycled(holder: ImageViewHolder) {
        holder.imageView.dispose()
        // Detaches the holder so a recycled row stops receiving counts for a folder it no
        // longer shows, unless another row has taken that folder over.
        holder.folder?.takeIf { it.mediaCountObserver === holder }?.setMediaCountObserver(null)
        holder.folder = null

        super.onViewRecycled(holder)
    }


    class ImageViewHolder(
        item: ViewGroup,
        val imageView: ImageView,
        val name: TextView,
        val count: TextView
    ) : RecyclerView.ViewHolder(item), MediaFolder.MediaCountObserver {

        /** The folder bound to this row, which this holder observes. */
        var folder: MediaFolder? = null

        /**
         * One runnable is reused; each post overwrites its count rather than allocating a new one.
         */
        private val updateRunnable by lazy { UpdateRunnable(0) }

        override fun onMediaCountChanged(mediaCount: Int) {

            // Count changes may arrive off the main thread. Those are posted to the view, and the
            // pending post is removed first so only the latest count gets applied.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                count.text = "$mediaCount"
            } else {
                count.apply {
                    removeCallbacks(updateRunnable)
                    updateRunnable.also {
                        it.itemCount = mediaCount
                        post(it)
                    }
                }
            }

        }

        inner class UpdateRunnable(var itemCount: Int) : Runnable {
            override fun run() {
                count.text = "$itemCount"
            }
        }
    }


}
