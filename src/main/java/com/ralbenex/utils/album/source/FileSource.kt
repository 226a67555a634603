/*
 * Reads and writes media at a file path. Streams are opened directly on the file. A descriptor
 * instead goes through a content Uri built from the file and opened with the content resolver.
 * Parceling writes the path and then the media type, and CREATOR reads them back in that same
 * order.
 */
package com.ralbenex.utils.album.source

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.blankj.utilcode.util.UriUtils
import java.io.File
import java.io.FileDescriptor
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream

internal class FileSource(
    val path: String,
    override val mediaType: Int
) : BaseMediaSource() {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(path)
        out.writeInt(mediaType)
    }

    override fun getFileDescriptor(context: Context, mode: String): FileDescriptor? {
        return try {
            // The Uri conversion may give null and opening may throw; both cases end in a null
            // descriptor rather than an exception.
            UriUtils
                .file2Uri(File(path))
                ?.let { uri -> context.contentResolver.openFileDescriptor(uri, mode)?.fileDescriptor }
        } catch (_: Exception) {
            null
        }
    }

    override fun getInputStream(context: Context): InputStream {
        // Unlike getFileDescriptor, nothing is caught here, so a missing or unreadable file makes
        // FileInputStream throw FileNotFoundException to the caller.
        return FileInputStream(File(path))
    }

    override fun getOutputStream(context: Context): OutputStream {
        // FileOutputStream truncates an existing file, or creates it when the parent directory
        // exists.
        return FileOutputStream(File(path))
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<FileSource> {
            override fun createFromParcel(parcel: Parcel): FileSource {
                return FileSource(
                    parcel.readString()!!,
                    parcel.readInt(),
                )
            }

            override fun newArray(size: Int): Array<FileSource?> {
                return arrayOfNulls(size)
            }
        }
    }
}
