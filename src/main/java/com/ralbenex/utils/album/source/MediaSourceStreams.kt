/*
 * Declares the Context-taking ways to open a source's streams and descriptor, plus overloads that
 * supply the application context from Utils.getApp(), so callers without a Context can use any
 * source.
 */
package com.ralbenex.utils.album.source

import android.content.Context
import com.blankj.utilcode.util.Utils
import java.io.FileDescriptor
import java.io.InputStream
import java.io.OutputStream

sealed interface MediaSourceStreams {
    fun getInputStream(context: Context): InputStream?
    fun getOutputStream(context: Context): OutputStream?
    fun getFileDescriptor(context: Context, mode: String): FileDescriptor?

    fun getInputStream(): InputStream? {
        return getInputStream(Utils.getApp())
    }

    fun getOutputStream(): OutputStream? {
        return getOutputStream(Utils.getApp())
    }

    fun getFileDescriptor(mode: String): FileDescriptor? {
        return getFileDescriptor(Utils.getApp(), mode)
    }
}
