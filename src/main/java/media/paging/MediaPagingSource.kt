/*
 * Serves media items from a `MediaSequence` to the Paging library, using item indexes as page
 * keys. `load` runs on the IO dispatcher and works out a start index and page size from the load
 * type. It then reads items through a cached `CountingIterator` while holding `dataMutex`. Because
 * the cached iterator is reused when its position equals the requested start, back-to-back appends
 * continue where the last page stopped instead of dropping again. `itemsBefore`, `itemsAfter` and
 * `jumpingSupported` let the list show placeholders and jump far.
 */
package media.paging

import androidx.paging.PagingSource
import androidx.paging.PagingSource.LoadParams
import androidx.paging.PagingSource.LoadResult
import androidx.paging.PagingState
import com.ralbenex.utils.album.data.MediaFile
import com.ralbenex.utils.album.sequence.MediaSequence
import com.blankj.utilcode.util.LogUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext
import kotlin.math.max

class MediaPagingSource(
    private val mediaSequence: MediaSequence,
    val dataMutex: Mutex
) :
    PagingSource<Int, MediaFile>() {
    /**
     * Iterator left over from the last load, or null before the first load; its position is the
     * index of the next item it would return.
     */
    private var cachedIterator: CountingIterator<MediaFile>? = null

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, MediaFile> {
        return withContext(Dispatchers.IO) {
            try {
                LogUtils.d("load", params.key, params.loadSize)
                val key = params.key ?: 0
                // The total drives the nextKey cutoff, the Refresh clamp and itemsAfter.
                val totalCount = mediaSequence.count()
                val startIndex = computeStartIndex(params, key, totalCount)
                val pageCount = computeLoadSize(params, key)

                val items = ArrayList<MediaFile>(pageCount)

                // The lock covers both picking the cached iterator and advancing it.
                dataMutex.lock()
                try {
                    val iterator = getIterator(startIndex)
                    // This loop stops early when the sequence runs out, so items can be shorter
                    // than pageCount.
                    for (i in 0 until pageCount) {
                        if (iterator.hasNext()) {
                            items.add(iterator.next())
                        } else break
                    }
                } finally {
                    dataMutex.unlock()
                }

                val nextIndex = startIndex + items.size
                // With start 40, pageCount 20, 20 items read and a total of 60, nextIndex is 60,
                // which is not below 60, so there is no next page.
                val nextKey = if (items.isNotEmpty() && items.size >= pageCount && nextIndex < totalCount) {
                    nextIndex
                } else {
                    null
                }

                // prevKey is the page's own start; a Prepend with that key loads the items just
                // before it.
                val prevKey = if (startIndex > 0 && items.isNotEmpty()) {
                    startIndex
                } else {
                    null
                }

                LoadResult.Page(
                    data = items,
                    prevKey = prevKey,
                    nextKey = nextKey,
                    itemsBefore = startIndex,
                    itemsAfter = max(0, totalCount - nextIndex)
                )

            } catch (e: Exception) {
                LogUtils.e(this@MediaPagingSource, e)
                // Any exception becomes an Error result instead of propagating.
                LoadResult.Error<Int, MediaFile>(e)
            }
        }
    }

    private fun getIterator(startIndex: Int): Iterator<MediaFile> {
        // After an append of 20 items from index 0, the position is 20, so the next append with
        // key 20 reuses this iterator.
        if (cachedIterator != null && cachedIterator!!.position == startIndex) {
            return cachedIterator!!
        }
        // A cursor sequence's drop moves straight to startIndex; a merged one walks past
        // startIndex items, so there a jump or a prepend costs time proportional to startIndex.
        val newCachedIterator = CountingIterator(mediaSequence.drop(startIndex).iterator(), startIndex)
        cachedIterator = newCachedIterator
        LogUtils.d("new Iterator", startIndex, newCachedIterator.position)
        return newCachedIterator
    }

    private fun computeLoadSize(params: LoadParams<Int>, key: Int): Int {
        return when (params) {
            is LoadParams.Prepend -> {
                // This branch keeps a Prepend near the top from overlapping its key: with key 15
                // and loadSize 20, 15 items are loaded from index 0.
                if (key < params.loadSize) {
                    key
                } else {
                    params.loadSize
                }
            }
            else -> params.loadSize
        }
    }

    private fun computeStartIndex(params: LoadParams<Int>, key: Int, totalCount: Int): Int {
        return when (params) {
            is LoadParams.Prepend -> {
                if (key < params.loadSize) {
                    0
                } else {
                    key - params.loadSize
                }
            }

            is LoadParams.Append -> {
                key
            }

            is LoadParams.Refresh -> {
                // A Refresh key past the end is pulled back: with key 120, total 100 and loadSize
                // 30, the start becomes 70.
                if (key < totalCount) {
                    key
                } else {
                    max(0, totalCount - params.loadSize)
                }
            }
        }
    }

    // Keys are item indexes, so a reload starts half an initial load before the item the user
    // last saw and keeps the list where it was.
    override fun getRefreshKey(state: PagingState<Int, MediaFile>): Int? =
        state.anchorPosition?.let { max(0, it - state.config.initialLoadSize / 2) }

    // 自定义迭代器跟踪当前位置
    class CountingIterator<T>(
        private val delegate: Iterator<T>,
        position: Int
    ) : Iterator<T> {
        var position: Int = position
            private set

        override fun hasNext(): Boolean = delegate.hasNext()

        override fun next(): T {
            // The position moves with every item handed out, so it matches the next index to be
            // returned.
            position++
            return delegate.next()
        }
    }

    /**
     * This lets Paging drop its pages and reload from getRefreshKey after a far scroll jump.
     */
    override val jumpingSupported = true
}
