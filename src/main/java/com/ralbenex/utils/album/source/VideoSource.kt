/*
 * Wraps a file- or Uri-based source and marks it as a video, with the type fixed at 2. Every
 * stream and descriptor call, with or without a Context, is forwarded to the wrapped source, so
 * access behaves exactly like the underlying file or Uri. Only the wrapped source is parceled, and
 * CREATOR rebuilds the wrapper around it.
 */
package com.ralbenex.utils.album.source

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import java.io.FileDescriptor
import java.io.InputStream
import java.io.OutputStream

internal class VideoSource(val baseSource: BaseMediaSource) : MediaSource() {

    /**
     * Value 2 is the type that createWithType maps to this wrapper; the wrapped source keeps its
     * own type value.
     */
    override val mediaType = 2

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // writeParcelable stores the nested source's class name with its data, so CREATOR can
        // rebuild the right subclass.
        out.writeParcelable(baseSource, flags)
    }

    override fun getFileDescriptor(context: Context, mode: String): FileDescriptor? {
        return baseSource.getFileDescriptor(context, mode)
    }

    override fun getFileDescriptor(mode: String): FileDescriptor? {
        return baseSource.getFileDescriptor(mode)
    }

    override fun getInputStream(context: Context): InputStream? {
        return baseSource.getInputStream(context)
    }

    override fun getInputStream(): InputStream? {
        return baseSource.getInputStream()
    }

    override fun getOutputStream(context: Context): OutputStream? {
        return baseSource.getOutputStream(context)
    }

    override fun getOutputStream(): OutputStream? {
        return baseSource.getOutputStream()
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<VideoSource> {
            override fun createFromParcel(parcel: Parcel): VideoSource {
                // Parcels written by writeToParcel always nest a source, so the non-null assertion
                // holds for them.
                return VideoSource(
                    parcel.readParcelable(VideoSource::class.java.classLoader)!!
                )
            }

            override fun newArray(size: Int): Array<VideoSource?> {
                return arrayOfNulls(size)
            }
        }
    }

}
