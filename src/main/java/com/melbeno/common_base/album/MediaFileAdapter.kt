/*
 * Shows paged media files as image cards loaded with Coil, in single-choice or numbered
 * multi-choice mode. In single-choice mode a tap goes straight to itemClick. In multi-choice mode
 * a tap adds or removes entries in selectedList, capped at maxSelectedNum, and a selected card
 * gets a themed border and a badge with its 1-based order. Selection changes go through
 * notifyItemChanged with a payload, so the payload bind redraws only the badge and border.
 * setNewInstance swaps the collecting job so that only the latest flow feeds the adapter.
 */
package com.melbeno.common_base.album

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast
import androidx.annotation.ColorInt
import androidx.paging.PagingData
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.RecyclerView
import coil.Coil
import coil.dispose
import coil.request.ImageRequest
import com.ralbenex.utils.album.data.MediaFile
import com.melbeno.common_base.R
import com.google.android.material.card.MaterialCardView
import diff.MediaFileDiffCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

internal class MediaFileAdapter(
    private val isSingleChoice: Boolean = true,
    @ColorInt private val themeColor :Int,
    private val maxSelectedNum: Int = 9,
    var itemClick: (Int, MediaFile)->Unit) :
    PagingDataAdapter<MediaFile, MediaFileAdapter.ImageViewHolder>(MediaFileDiffCallback()) {

    /**
     * Running collection of the current PagingData flow, cancelled before a new one starts.
     */
    private var job: Job? = null

    /**
     * Reads itemClick at call time, so reassigning itemClick later still takes effect.
     */
    val onclick: (Int, MediaFile) -> Unit = {position, file -> itemClick(position, file)}


    /**
     * Each pair holds the layout position at the time of selection and the file; list order is
     * selection order, which sets the badge numbers.
     */
    val selectedList: MutableList<Pair<Int,MediaFile>> by lazy {
        mutableListOf()
    }

    private fun getSelectedIndex(position: Int): Int {
        selectedList.forEachIndexed { index, pair ->
            if(pair.first == position) {
                return index
            }
        }
        return -1
    }

    /**
     * Every selected item is re-notified because removing one shifts the others' numbers. For
     * example, dropping the first of three turns badges 2 and 3 into 1 and 2.
     */
    private fun notifySelectedChange(position: Int) {
        selectedList.forEach {
            notifyItemChanged(it.first, it.second)
        }

        notifyItemChanged(position, getItem(position))
    }

    /**
     * Positions are copied before clearing, so each rebind sees an empty selection and hides its
     * badge.
     */
    fun clearAllSelected() {
        val positions = selectedList.map { it.first }
        selectedList.clear()
        positions.forEach {
            notifyItemChanged(it, getItem(it))
        }
    }

    /**
     * Cancelling the old job keeps two flows from submitting to the same adapter at once.
     */
    fun setNewInstance(coroutineScope: CoroutineScope, flow: Flow<PagingData<MediaFile>>) {
        if(job != null) {
            job!!.cancel()
        }
        job = coroutineScope.launch {
            flow.collect {
                submitData(it)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
        val layout = LayoutInflater.from(parent.context).inflate(R.layout.item_media_file, parent, false)
        return ImageViewHolder(layout,
            cardView = layout.findViewById(R.id.card_view),
            imageView = layout.findViewById(R.id.image_view),
            selectView = layout.findViewById(R.id.select_view),
        )
    }

    override fun onViewRecycled(holder: ImageViewHolder) {
        super.onViewRecycled(holder)
        // Cancels the view's pending Coil request so a recycled card does not receive the previous
        // item's image.
        holder.imageView.dispose()
    }

    override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
        val item = getItem(position)
        val context = holder.itemView.context
        item?.let {
            val imageView = holder.imageView
            val request = ImageRequest.Builder(imageView.context)
                .data(it.uri)
                .target(imageView)
                .build()
            Coil.imageLoader(imageView.context).enqueue(request)

            holder.selectView.setColor(themeColor)

            holder.cardView.setStrokeColor(this@MediaFileAdapter.themeColor)

            if(this@MediaFileAdapter.isSingleChoice) {
                holder.cardView.setStrokeWidth(0)
            }

            // Selection is matched by file equality, not by position.
            val selectIndex = getSelectedIndex(it)

            if(selectIndex != -1) {
                // Badge numbers are 1-based, so the first entry in selectedList shows 1.
                holder.selectView.setNumber(selectIndex  + 1)
                holder.selectView.setSelected(true)
                holder.cardView.setStrokeWidth(context.dpToPx(2.0f).toInt())
            } else {
                holder.selectView.setSelected(false)
                holder.cardView.setStrokeWidth(0)
            }


            if(this@MediaFileAdapter.isSingleChoice) {

                holder.selectView.visibility = View.GONE
            } else {
                holder.selectView.visibility = View.VISIBLE
            }


            // The listener captures the file bound now; positions are read from the holder only
            // when the tap happens.
            holder.itemView.setOnClickListener { _ ->

                if(this@MediaFileAdapter.isSingleChoice) {
                    onclick(holder.bindingAdapterPosition, it)
                } else {

                    // The badge's current selected state decides whether the tap adds or removes.
                    if(!holder.selectView.isSelected()) {
                        // With maxSelectedNum 9 and nine files already selected, a tenth tap only
                        // shows the toast and changes nothing.
                        if(selectedList.size >= this@MediaFileAdapter.maxSelectedNum) {

                            Toast.makeText(
                                context,
                                context.getString(com.ralbenex.utils.R.string.album_max_selected_tip, this.maxSelectedNum),
                                Toast.LENGTH_SHORT
                            ).show()

                            return@setOnClickListener
                        }

                        holder.cardView.setStrokeWidth(holder.itemView.context.dpToPx(2.0f).toInt())

                        selectedList.add(Pair(holder.layoutPosition, it))

                    } else {

                        holder.cardView.setStrokeWidth(0)
                        // Removes by file equality, so every pair holding this file goes.
                        selectedList.removeIf { pair -> pair.second == it }

                    }

                    notifySelectedChange(holder.layoutPosition)
                }
            }
        }
    }


    private fun getSelectedIndex(file: MediaFile): Int {
        selectedList.forEachIndexed { index, pair ->
            if(pair.second == file) {
                return index
            }
        }
        return -1
    }


    /**
     * Partial bind, reached through the payload passed by the selection notifications.
     */
    override fun onBindViewHolder(holder: ImageViewHolder, position: Int, payloads: MutableList<Any>) {

        // No payload means a full bind. A payload only refreshes the selection badge and border.
        if(payloads.isEmpty()) {
            onBindViewHolder(holder, position)
            return
        }

        // Null items, such as paging placeholders, are left untouched.
        val file = getItem(position) ?: return

        val selectedIndex = getSelectedIndex(file)

        if(selectedIndex != -1) {
            holder.selectView.setNumber(selectedIndex  + 1)
            holder.selectView.setSelected(true)
            holder.cardView.setStrokeWidth(holder.itemView.context.dpToPx(2.0f).toInt())
        } else {
            holder.selectView.setSelected(false)
            holder.cardView.setStrokeWidth(0)
        }

    }


    /**
     * Holds the card, the image and the selection badge views looked up once in
     * onCreateViewHolder.
     */
    class ImageViewHolder(
        item: View,
        val cardView: MaterialCardView,
        val imageView: ImageView,
        val selectView: RoundView,
    ) : RecyclerView.ViewHolder(item)


}
