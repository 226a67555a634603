/*
 * Marks the sources that open a file path or a Uri directly, and redeclares the stream, descriptor
 * and media type members as abstract so each concrete subclass must implement them.
 */
package com.ralbenex.utils.album.source

import android.content.Context
import java.io.FileDescriptor
import java.io.InputStream
import java.io.OutputStream

/**
 * 基本的媒体数据源（文件路径或 Uri）
 *
 * # BaseMediaSource
 */
sealed class BaseMediaSource : MediaSource() {
    abstract override val mediaType: Int
    abstract override fun getInputStream(context: Context): InputStream?
    abstract override fun getOutputStream(context: Context): OutputStream?
    abstract override fun getFileDescriptor(context: Context, mode: String): FileDescriptor?
}
