/*
 * Root of the sealed source hierarchy, combining Parcelable, the stream methods and a media type.
 * Its factory turns a Uri, File, path string or MediaFile into a file- or Uri-based source. For
 * type 1 or 2 it wraps that source in the image or video wrapper, and an already-built wrapper
 * passes through unchanged.
 */
package com.ralbenex.utils.album.source

import android.net.Uri
import android.os.Parcelable
import com.ralbenex.utils.album.data.MediaFile
import java.io.File

/**
 * 各种数据源的基类
 *
 * # MediaSource
 */
sealed class MediaSource : Parcelable, MediaSourceStreams {

    companion object {

        /** 如果 [any] 为 [MediaSource] 的实例，将执行类型强转，否则和 [defaultType] 一起，如果需要，将对数据源进行 [ImageSource] or [VideoSource] 包装，其余情况会创建 [BaseMediaSource] 对象 */
        @JvmStatic
        infix fun create(any: Any): MediaSource {
            // Uses type 0, so a raw Uri, File or path stays unwrapped, and only a MediaFile's own
            // type can cause wrapping.
            return createWithType(any)
        }

        /** 和 [create] 基本一致（增加 [defaultType] 设置默认类型）*/
        @JvmStatic
        @JvmName("create")
        fun createWithType(any: Any, defaultType: Int = 0): MediaSource {
            // 创建默认类型的源
            val baseSource: BaseMediaSource = when (any) {
                is Uri -> UriSource(any, defaultType)
                is File -> FileSource(any.absolutePath, defaultType)
                is String -> FileSource(any, defaultType)
                is MediaFile -> return createWithType(any.source, if (defaultType == 0) any.mediaType else defaultType)
                is BaseMediaSource -> any
                is MediaSource -> return any

                else -> throw IllegalArgumentException("unknown media source{$any}")
            }
            // 对默认类型的源进行加工包装
            return when (defaultType) {
                // Example: a String path with type 1 becomes ImageSource(FileSource(path, 1)). A
                // MediaFile with type 0 recurses on its source with its own type. A
                // BaseMediaSource is wrapped by type again, while any other MediaSource returns
                // unchanged.
                1 -> ImageSource(baseSource)
                2 -> VideoSource(baseSource)
                else -> baseSource
            }

        }
    }

    /**
     * 1 marks an image and 2 a video, matching the wrappers; base sources store whatever value
     * they were given, 0 included.
     */
    abstract val mediaType: Int

}
