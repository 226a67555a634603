/*
 * Reads and writes media behind a Uri through the content resolver. When opening a stream throws
 * SecurityException, it tries once to rewrite a documents-provider Uri whose id has the form
 * type:id into the matching MediaStore Uri. It then retries the same call. The rewrite replaces
 * the stored uri, so later calls and parceling use the new value.
 */
package com.ralbenex.utils.album.source

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import android.provider.DocumentsContract
import android.provider.MediaStore
import com.blankj.utilcode.util.Utils
import java.io.FileDescriptor
import java.io.InputStream
import java.io.OutputStream

internal class UriSource(
    var uri: Uri,
    override val mediaType: Int
) : BaseMediaSource() {
    /* 是否重新进行了对文件名 Uri 转换，如果是，不允许修改 */
    private var isRecreate = false

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The current uri is written, so a rewritten Uri survives parceling; isRecreate is not
        // written, so a restored copy starts with the flag cleared.
        out.writeParcelable(uri, flags)
        out.writeInt(mediaType)
    }

    @SuppressLint("Recycle")
    override fun getFileDescriptor(context: Context, mode: String): FileDescriptor? {
        return try {
            // Any failure to open yields null; unlike the stream methods, no Uri rewrite is tried
            // here.
            context.contentResolver.openFileDescriptor(uri, mode)?.fileDescriptor
        } catch (_: Exception) {
            null
        }
    }

    override fun getInputStream(context: Context): InputStream? {
        return withCheckDocuments {
            context.contentResolver.openInputStream(uri)
        }
    }

    override fun getOutputStream(context: Context): OutputStream? {
        // 权限不足问题处理
        return withCheckDocuments {
            context.contentResolver.openOutputStream(uri)
        }
    }

    /**
     * 重新 [uri] 转换
     */
    private fun recreateUri(): Boolean {
        // The flag is set before any check, so the rewrite is tried at most once per instance even
        // when it fails; a later SecurityException is simply rethrown.
        if (isRecreate) return false
        isRecreate = true
        // 检查 uri 是否需要进行重新转换
        if (!DocumentsContract.isDocumentUri(Utils.getApp(), uri)) {
            return false
        }
        val documentId = DocumentsContract.getDocumentId(uri) ?: return false
        // Example: document id image:42 splits into type image and id 42, which gives the Images
        // content Uri with 42 appended. An id with no colon or with more than one colon is left
        // alone.
        val split = documentId.split(':')
        if (split.size != 2) return false
        val type = split.first()
        val id = split.last()
        // Types other than image, video and audio keep the Uri unchanged.
        val contentUri: Uri = when (type) {
            "image" -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            "video" -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
            "audio" -> MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
            else -> return false
        }
        uri = Uri.withAppendedPath(contentUri, id)
        return true
    }

    /**
     * 带有 Documents 类型检查的方法
     */
    private inline fun <T> withCheckDocuments(function: () -> T): T {
        // The block runs a second time only after a successful rewrite; exceptions other than
        // SecurityException propagate unchanged.
        return try {
            function()
        } catch (e: SecurityException) {
            if (recreateUri()) {
                // A SecurityException thrown by the retry reaches the caller.
                return function()
            }
            throw e
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<UriSource> {
            override fun createFromParcel(parcel: Parcel): UriSource {
                // Reads the Uri and then the media type, the order in which writeToParcel writes
                // them.
                return UriSource(
                    parcel.readParcelable(UriSource::class.java.classLoader)!!,
                    parcel.readInt()
                )
            }

            override fun newArray(size: Int): Array<UriSource?> {
                return arrayOfNulls(size)
            }
        }
    }
}
