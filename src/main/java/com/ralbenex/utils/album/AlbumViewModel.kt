/*
 * Serves paged lists of the device's MediaStore images and videos in three shapes: all media of a
 * type, media filtered to one bucket, or one folder entry per bucket. The data comes from
 * MediaSequence objects cached per media-type mask. Each public getter caches its flow per mask,
 * and every flow pulls from a per-mask InvalidatingPagingSourceFactory whose sources are built by
 * createPagingSource. Building a source also registers a content observer. When that observer
 * reports a change, onAlbumChange closes and drops the overlapping sequences and invalidates the
 * matching factories, while holding the mutex that is also handed to each MediaPagingSource. All
 * cached sequences are closed when the ViewModel is cleared.
 */
package com.ralbenex.utils.album

import android.app.Application
import android.content.ContentResolver
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.util.SparseArray
import androidx.core.util.forEach
import androidx.core.util.set
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.InvalidatingPagingSourceFactory
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.TerminalSeparatorType
import androidx.paging.cachedIn
import androidx.paging.filter
import androidx.paging.insertHeaderItem
import androidx.paging.map
import com.ralbenex.utils.R
import com.ralbenex.utils.album.data.AllMediaFolder
import com.ralbenex.utils.album.data.MediaFile
import com.ralbenex.utils.album.data.MediaFolder
import com.ralbenex.utils.album.sequence.EmptyMediaSequence
import com.ralbenex.utils.album.sequence.MediaSequence
import com.ralbenex.utils.album.sequence.MediaSequences
import com.ralbenex.utils.album.sequence.MergeMediaSequence
import com.ralbenex.utils.album.util.MediaBucketIdKey
import com.blankj.utilcode.util.LogUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import media.paging.MediaPagingSource
import observer.AlbumChangeListener
import observer.AlbumContentObserver

/**
 * 相册视图模型，负责处理相册媒体资源的查询和管理。
 * 
 * 该视图模型提供了全面的相册数据管理功能，包括：
 * - 媒体文件分页加载
 * - 相册文件夹浏览
 * - 实时媒体变化监听
 * - 媒体序列缓存管理
 * - 分类媒体文件创建
 * 
 * 它实现了 AlbumChangeListener 以响应媒体变化并适当更新数据。
 *
 * @param application 应用程序上下文
 */
class AlbumViewModel(application: Application) : AndroidViewModel(application), AlbumChangeListener {

    // 相册变化监听器，用于通知外部媒体资源变化
    private var albumChangeListener: AlbumChangeListener? = null

    /**
     * Only one external listener is kept, so a later call replaces the earlier one and null stops
     * forwarding; onAlbumChange calls it after the caches are refreshed.
     */
    fun setAlbumChangeListener(listener: AlbumChangeListener?) {
        albumChangeListener = listener
    }

    /**
     * Keeps registerObserver from registering the content observer twice; the closeable that
     * unregisters it sets this back to false.
     */
    private var observerRegistered = false

    /**
     * 创建媒体文件夹数据流。
     * 
     * 该函数创建一个提供MediaFolder数据的Flow，它会：
     * - 监听媒体文件流
     * - 按相册分组媒体文件
     * - 计算每个相册的媒体数量
     * - 应用过滤逻辑移除重复相册
     * - 可选择在顶部添加"全部媒体"相册标题
     *
     * 该实现对性能进行了优化，更新间隔为50个项目。
     *
     * @param mediaType ViewModel要处理的媒体类型
     * @param addAlbumTitle 是否在列表顶部添加"全部媒体"相册标题
     * @return 表示MediaFolder分页数据的Flow
     */
    private fun createMediaFolderFlow(
        mediaType: Int,
        addAlbumTitle: Boolean
    ) = getCachedMediaFileFlow(mediaType)
        .map { pagingData ->
            // 跟踪已见过的桶ID以避免创建重复的MediaFolder对象
            val map = LinkedHashMap<Long, MediaFolder>()
            // map holds each bucket's shared folder, while mapKey records which buckets were
            // already emitted, so add returns true only for a bucket's first file. Both are
            // created inside the per-PagingData lambda, so counts restart from zero each time a
            // new PagingData arrives after invalidation.
            val mapKey = LinkedHashSet<Long>()

            // 跟踪媒体类型以确定最终相册标题类型（视频为2，图片为1）
            var albumType = 0
            if (MediaTypes.hasVideo(mediaType)) albumType = 2
            // Video sets 2 and image ORs in 1, so a mask with both gives 3, video only gives 2,
            // image only gives 1, and neither gives 0.
            if (MediaTypes.hasImage(mediaType)) albumType = albumType or 1
            // 可选相册标题文件夹条目 - 按需创建并延迟计算
            val folderAll by lazy {
                // countMedia runs blocking count queries on the first access of folderAll; with
                // the title enabled, that access happens at insertHeaderItem below, on whatever
                // thread runs this map.
                AllMediaFolder(albumType, countMedia(mediaType)).apply {
                    bucketName = getApplication<Application>().resources.getString(R.string.all_media)
                }
            }

            // Each loaded MediaFile maps to its bucket's single MediaFolder object; a bucket with
            // 120 loaded files yields the same object 120 times, its count reaching 120 with
            // notifications at 50 and 100.
            pagingData.map { mediaFile ->
                // 跟踪相册的媒体数量（按桶分组）
                val mediaFolder = map.getOrPut(mediaFile.bucketId) {
                    MediaFolder(
                        mediaType,
                        mediaFile.bucketId,
                        mediaFile.bucketName,
                        0,
                        mediaFile
                    )
                }

                // 更新媒体文件夹现在有更多项目的消息
                mediaFolder.mediaCount++
                if (mediaFolder.mediaCount % 50 == 0) {
                    /*
                    每增加50个项目通知一次UI刷新
                    */
                    mediaFolder.notifyMediaCountChanged()
                }
                mediaFolder
            }.filter { mediaFolder ->
                val hasItem = mediaFolder.bucketId?.let { bucketId ->
                    mapKey.add(bucketId)
                }
                // hasItem is true only on a bucket's first appearance and null when bucketId is
                // null, which drops that folder. On first appearance the count is normally 1, so
                // this notify fires; the % 50 test skips it when the step above has just notified.
                if (hasItem == true && mediaFolder.mediaCount % 50 != 0) {
                    /*
                    相册首次出现时，通知UI刷新
                    */
                    mediaFolder.notifyMediaCountChanged()
                }

                // 如果请求，设置相册标题文件夹的缩略图
                if (addAlbumTitle && folderAll.thumbnail == null) {
                    // Any folder passing through, even a duplicate about to be dropped, fills the
                    // thumbnail while it is still null, so it normally comes from the first loaded
                    // bucket.
                    folderAll.thumbnail = mediaFolder.thumbnail
                }

                // 过滤掉重复项目
                hasItem == true
            }.let {
                // 将相册标题项目插入开头
                if (addAlbumTitle) {
                    // SOURCE_COMPLETE lets Paging show the header once the paging source has no
                    // earlier pages, without waiting for a remote mediator.
                    it.insertHeaderItem(TerminalSeparatorType.SOURCE_COMPLETE, folderAll)
                } else {
                    it
                }
            }
        }

    /**
     * 内容观察者，监控媒体内容的变化。
     * 当设备上的媒体文件发生变化时，将通知通过onAlbumChange回调传递。
     * 该观察者是延迟初始化的，直到实际需要时才会创建。
     */
    private val contentObserver by lazy {
        // The ViewModel itself is the listener, and the main-looper Handler delivers change
        // callbacks on the main thread.
        AlbumContentObserver(
            this,
            Handler(Looper.getMainLooper())
        )
    }

    /**
     * 注册内容观察者以监听媒体变化，并确保清理。
     */
    private fun registerObserver() {
        if (observerRegistered) return
        observerRegistered = true
        // This first access creates the lazy observer.
        contentObserver.register(getApplication())
        /*
        当ViewModel被清除时负责执行清理工作
        */
        addCloseable {
            // addCloseable runs this when the ViewModel is cleared; resetting the flag lets a
            // later call register again.
            contentObserver.unregister(getApplication())
            observerRegistered = false
        }
    }

    /**
     * 用于控制对共享资源的并发访问的互斥锁。
     * 这确保了媒体序列不会同时被多个协程访问。
     */
    private val mutex = Mutex()

    /**
     * 媒体序列的缓存。该缓存存储先前获取的
     * MediaSequence对象，以避免重复的ContentResolver查询。
     * 使用SparseArray，因为我们想要缓存多个序列。
     */
    private val sequenceCache = SparseArray<MediaSequence>()

    /**
     * 应用的ContentResolver，用于查询媒体内容。
     */
    private val resolver: ContentResolver
        get() = getApplication<Application>().contentResolver

    /**
     * 用于分页的缓存数据流指针。
     * 这样可以避免为每次新订阅重新查询相同数据，
     * 提供更好的性能和用户体验。
     */
    private val pagingFlows = SparseArray<Flow<PagingData<MediaFile>>>()
    /**
     * Keyed by both mask and bucket id, so each bucket gets its own filtered flow, apart from the
     * unfiltered per-mask flows in pagingFlows.
     */
    private val mediaFileFlows: MutableMap<MediaBucketIdKey, Flow<PagingData<MediaFile>>> = mutableMapOf()

    /**
     * 用于分页源的缓存工厂。这些在查询由于内容变化而失效时使用。
     */
    private val pagingSourceFactories =
        SparseArray<InvalidatingPagingSourceFactory<Int, MediaFile>>()

    /**
     * 相册文件夹数据流的缓存。
     * 这些存储按媒体类型按相册分组的MediaFolder项目。
     */
    private val folderFlows = SparseArray<Flow<PagingData<MediaFolder>>>()

    /**
     * 媒体变化时缓存数据失效监听器实现。
     * 当ContentObserver检测到媒体内容变化时，此回调
     * 确保所有缓存的数据流和序列得到适当处理。
     *
     * @param mediaType 数值位掩码，表示哪些媒体类型发生了变化
     */
    override fun onAlbumChange(mediaType: Int) {
        // The cache updates and the forwarded callback run on the main thread.
        viewModelScope.launch(Dispatchers.Main) {
            try {
                mutex.withLock {
                    // Keys are collected first and removed after the loop, so the SparseArray is
                    // not changed while forEach is still walking it. With the overlap test, a
                    // change of mask 1 removes keys 1 and 3 and keeps 2.
                    val removeKey = LinkedHashSet<Int>()
                    sequenceCache.forEach { key, value ->
                        if ((key and mediaType) != 0) {
                            removeKey.add(key)
                            value.close()
                        }
                    }.also {
                        LogUtils.e("removeKey", removeKey, mediaType)
                    }
                    removeKey
                        .forEach { key ->
                            sequenceCache.remove(key)
                        }

                    // Invalidating makes each active Pager ask its factory for a new source, which
                    // calls createPagingSource and getSequence; the overlapping sequences were
                    // just removed, so a fresh one is built.
                    pagingSourceFactories.forEach { key, value ->
                        if ((key and mediaType) != 0) {
                            // force a pull only from media type that has
                            // external media change.
                            value.invalidate()
                        }
                    }
                }
            } catch (e: Exception) {
                // Failures are only printed, and the external listener below is still notified.
                e.printStackTrace()
            }

            albumChangeListener?.onAlbumChange(mediaType)
        }
    }

    /**
     * 内容观察者的初始化助手，确保在主线程上运行。
     * - 在主线程中：立即注册
     * - 在其他线程中：切换到主线程进行注册
     */
    private fun initObserver() {
        //在主线程中注册观察者
        if (Looper.myLooper() == Looper.getMainLooper()) registerObserver()
        else viewModelScope.launch(Dispatchers.Main) {
            // Registration must happen on the main thread, so callers from other threads post it
            // there.
            registerObserver()
        }
    }

    /**
     * ViewModel的清理方法，用于关闭所有序列
     * 并释放此ViewModel实例中累积的其他资源。
     */
    override fun onCleared() {
        super.onCleared()
        // Each sequence is closed in its own try, so one failure does not stop the rest; the
        // observer is unregistered by the closeable added in registerObserver.
        sequenceCache.forEach { key, value ->
            // 关闭数据源以清理（例如，关闭光标）
            try {
                value.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 获取或创建给定媒体类型的MediaSequence。
     *
     * 如果缓存中存在该类型的序列，则返回该序列。
     * 否则创建一个新序列，并在返回之前将其存储在缓存中。
     *
     * @param mediaType 需要序列的媒体类型
     * @return 给定媒体类型的MediaSequence
     */
    private fun getSequence(mediaType: Int) = sequenceCache[mediaType] ?: buildSequence(mediaType)
        .also { sequenceCache.put(mediaType, it) }

    /**
     * 根据请求的媒体类型构建MediaSequence。
     *
     * @param mediaType 数值位掩码，表示所需的媒体类型（例如仅视频、仅图像或两者）
     * @return 特定于请求媒体类型的MediaSequence。如果不需要任何类型，则返回空序列
     *         如果需要单一类型，则返回该类型的特定序列
     *         如果需要多种类型，则返回合并序列
     */
    private fun buildSequence(mediaType: Int): MediaSequence {
        val types = MediaTypes.list(mediaType)
        // A mask that lists no types gets an empty sequence instead of a query.
        if (types.isEmpty()) return EmptyMediaSequence()

        // Single-type sequences are read from and stored under keys 1 and 2, so a merged sequence
        // shares its parts with the image-only and video-only caches; getSequence then also stores
        // the result under the full mask.
        val list = types.mapNotNull {
            when (it) {
                // 图片
                1 -> {
                    sequenceCache[1]
                        ?: MediaSequences.image(resolver).also { seq ->
                            sequenceCache.put(1, seq)
                        }
                }

                // 视频
                2 -> {
                    sequenceCache[2]
                        ?: MediaSequences.video(resolver).also { seq ->
                            sequenceCache.put(2, seq)
                        }
                }

                else -> null
            }
        }

        return when (list.size) {
            // Reached when every listed type was something other than 1 or 2.
            0 -> EmptyMediaSequence()
            // A lone type returns that cached sequence itself, so no merge wrapper is created.
            1 -> list.first()
            else -> MergeMediaSequence(*list.toTypedArray())
        }
    }

    /**
     * 为特定媒体类型创建分页数据流。
     * 分页源工厂按媒体类型缓存，
     * 返回的流通过cachedIn绑定到ViewModel作用域。
     *
     * @param mediaType 数值位掩码，表示哪些媒体类型应包含在流中
     * @return 提供带分页的MediaFile项目的Flow
     */
    private fun createPagingDataFlow(mediaType: Int): Flow<PagingData<MediaFile>> {
        // 获取或创建类型为MediaFile的分页源工厂
        val pagingSourceFactory =
            pagingSourceFactories[mediaType] ?: InvalidatingPagingSourceFactory {
                // Runs again for every new source, both on first load and after each invalidate.
                createPagingSource(
                    mediaType = mediaType
                )
            }.also { pagingSourceFactories.put(mediaType, it) }

        // 使用cachedIn扩展函数缓存数据流，以保持与ViewModel的生命周期绑定
        return Pager(
            config = PagingConfig(pageSize = 20),
            pagingSourceFactory = pagingSourceFactory
        ).flow
            .cachedIn(viewModelScope)
    }

    /**
     * 获取指定相册（桶）中媒体文件的数据流；bucketId为null时返回该媒体类型的全部媒体文件。
     */
    fun getMediaFileFlow(mediaType: Int, bucketId: Long?): Flow<PagingData<MediaFile>> {
        // Without a bucket the call falls back to the unfiltered per-mask flow.
        if (bucketId == null) return getCachedMediaFileFlow(mediaType)
        val key = MediaBucketIdKey(
            mediaType = mediaType,
            bucketId = bucketId
        )


        val cached = mediaFileFlows[key]
        if (cached != null) return cached

        // Builds a new Pager on the same cached factory, so invalidation in onAlbumChange reaches
        // it too. Other buckets are filtered out client-side, so every file of the mask is still
        // paged through, 20 per page.
        return createPagingDataFlow(mediaType)
            .map { pagingData ->
                pagingData.filter { mediaFile ->
                    mediaFile.bucketId == bucketId
                }
            }
            .cachedIn(viewModelScope)
            .also {
                mediaFileFlows[key] = it
            }
    }

    /**
     * 获取或创建特定媒体类型的缓存数据流。
     * 为提高效率，流会被缓存并重复使用。
     * 
     * 如果流尚未存在，它会使用createPagingDataFlow方法创建它并缓存以备将来使用。
     * 
     * @param mediaType 指定应包含哪些媒体类型的数值位掩码
     * @return 为给定媒体类型提供MediaFile项目的Flow
     */
    fun getCachedMediaFileFlow(mediaType: Int): Flow<PagingData<MediaFile>> {
        // 如果存在则获取缓存的流，否则创建新流
        return pagingFlows[mediaType] ?: createPagingDataFlow(mediaType)
            .also { pagingFlows.put(mediaType, it) }
    }

    /**
     * 获取特定媒体类型的缓存相册文件夹数据流。
     * 如果流已存在于缓存中，则返回该流。
     * 否则创建新流，在返回前将其缓存。
     *
     * @param mediaType 指定应包含哪些媒体类型的数值位掩码
     * @param appendAlbumTitle 是否向列表添加"全部媒体"标题文件夹
     *                         默认为true，即添加标题项目
     * @return 提供MediaFolder项目的Flow，可能包含"全部媒体"标题项目
     */
    fun getMediaFolderFlow(
        mediaType: Int,
        appendAlbumTitle: Boolean = true
    ): Flow<PagingData<MediaFolder>> {
        // 如果存在则获取缓存的流，否则创建新流
        return folderFlows[mediaType] ?: createMediaFolderFlow(
            mediaType = mediaType,
            addAlbumTitle = appendAlbumTitle
        )
            .cachedIn(viewModelScope) // 使流在ViewModel作用域内存活
            .also { folderFlows[mediaType] = it }
    }

    /**
     * 为指定的媒体类型创建MediaPagingSource。
     * MediaPagingSource是一个自定义的PagingSource，负责数据获取；
     * 创建前会确保内容观察者已注册以监听媒体变化。
     * 
     * @param mediaType 指定应将哪些媒体类型包含在数据源中的位掩码
     * @return 为指定媒体类型配置的新MediaPagingSource实例
     */
    private fun createPagingSource(mediaType: Int): MediaPagingSource {
        // Returns the cached sequence, or builds a new one when onAlbumChange has removed it.
        val sequence = getSequence(mediaType)
        // 确保内容观察者已初始化
        initObserver()
        // The sequence and mutex are handed to the source.
        return MediaPagingSource(sequence, mutex)
    }

    /**
     * 统计给定媒体类型（图片和/或视频）的媒体总数。
     */
    private fun countMedia(mediaType: Int): Int {
        var count = 0
        // Images and videos are counted separately and summed; for example, 40 images and 12
        // videos give 52 for a mask containing both.
        if (MediaTypes.hasImage(mediaType)) count += countImages(null)
        return if (MediaTypes.hasVideo(mediaType)) count + countVideos(null) else count
    }

    /**
     * 统计大小不为0的图片数量，可按相册（桶）过滤；查询失败时返回0。
     */
    private fun countImages(bucketId: Long?): Int {
        val uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        val projection = arrayOf("_id")
        // Zero-size rows are excluded, and the bucket id is passed as a bound argument rather than
        // written into the SQL.
        val selection = if (bucketId != null) "_size!=? AND bucket_id=?" else "_size!=?"
        val selectionArgs = if (bucketId != null) arrayOf("0", bucketId.toString()) else arrayOf("0")
        // The Bundle form of ContentResolver.query is used; it needs API 26 or later.
        val queryArgs = Bundle()
        queryArgs.putString(ContentResolver.QUERY_ARG_SQL_SELECTION, selection)
        queryArgs.putStringArray(ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS, selectionArgs)
        return runCatching {
            // use closes the cursor, a null cursor counts as 0, and any thrown query error becomes
            // 0 through getOrDefault.
            resolver.query(uri, projection, queryArgs, null).use { cursor ->
                cursor?.count ?: 0
            }
        }.getOrDefault(0)
    }

    /**
     * 统计大小不为0的视频数量，可按相册（桶）过滤；查询失败时返回0。
     */
    private fun countVideos(bucketId: Long?): Int {
        val uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        val projection = arrayOf("_id")
        // Mirrors countImages against the video table: zero-size rows are excluded, an optional
        // bucket filter applies, and errors yield 0.
        val selection = if (bucketId != null) "_size!=? AND bucket_id=?" else "_size!=?"
        val selectionArgs = if (bucketId != null) arrayOf("0", bucketId.toString()) else arrayOf("0")
        val queryArgs = Bundle()
        queryArgs.putString(ContentResolver.QUERY_ARG_SQL_SELECTION, selection)
        queryArgs.putStringArray(ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS, selectionArgs)
        return runCatching {
            resolver.query(uri, projection, queryArgs, null).use { cursor ->
                cursor?.count ?: 0
            }
        }.getOrDefault(0)
    }
}
