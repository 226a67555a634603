/*
 * Wraps a file- or Uri-based source and marks it as an image. Every stream and descriptor call is
 * forwarded to the wrapped source, and image queries are added on top. Size, format and bounds
 * decoding each open a read-only descriptor and decode it with BitmapFactory, while scaled
 * decoding is handed to MediaUtils with the wrapped source. Only the wrapped source goes into the
 * parcel, because the media type is fixed at 1.
 */
package com.ralbenex.utils.album.source

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.ExifInterface
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import android.util.Size
import com.ralbenex.utils.album.util.MediaUtils
import com.blankj.utilcode.util.UriUtils
import java.io.File
import java.io.FileDescriptor
import java.io.InputStream
import java.io.OutputStream

/**
 * 图片数据源（用于存放图片）
 *
 * # ImageSource
 */
internal class ImageSource(val baseSource: BaseMediaSource) : MediaSource() {
    /**
     * Fixed at 1, the type that createWithType maps to this wrapper; the wrapped source keeps its
     * own type value.
     */
    override val mediaType = 1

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

    /**
     * 返回处理过 orientation 的图片尺寸
     */
    fun getSize(): Size? {
        try {
            // Two descriptors are opened: this one for the EXIF orientation, and another inside
            // decode for the bounds pass.
            getFileDescriptor("r")?.let { fileDescriptor ->
                val orientation = MediaUtils.getExifOrientation(fileDescriptor)
                // With inJustDecodeBounds set, decode fills outWidth and outHeight without
                // allocating pixels and returns null, so only the options are used.
                val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
                decode(options)
                if (options.outWidth > 0 && options.outHeight > 0) {
                    // Orientation values below ORIENTATION_TRANSPOSE (undefined, normal, the flips
                    // and the 180° rotation) keep the stored dimensions. Transpose, transverse and
                    // the 90° and 270° rotations swap them, so a 4000x3000 image tagged rotate-90
                    // reports 3000x4000.
                    return if (ExifInterface.ORIENTATION_TRANSPOSE > orientation) {
                        Size(options.outWidth, options.outHeight)
                    } else {
                        Size(options.outHeight, options.outWidth)
                    }
                }
            }
        } catch (_: Exception) {
        }
        // Reached when no descriptor opens, when the bounds are not positive, or when any step
        // throws.
        return null
    }

    /**
     * 返回图片的格式
     */
    fun getImageFormat(): String? {
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        // When no descriptor opens, the options stay untouched and outMimeType stays null. A
        // format the decoder does not recognise also leaves it null.
        getFileDescriptor("r")?.let { fileDescriptor ->
            BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options)
        }
        return options.outMimeType
    }

    /**
     * 解码图片
     */
    fun decode(options: BitmapFactory.Options): Bitmap? {
        return try {
            val fileDescriptor = getFileDescriptor("r")
            if (fileDescriptor != null) {
                // Gives null when no descriptor opens or decoding throws; a bounds-only call also
                // returns null and reports only through the options.
                BitmapFactory.decodeFileDescriptor(fileDescriptor, null, options)
            } else null
        } catch (_: Exception) {
            null
        }
    }

    fun decode(maxSize: Int): Bitmap? {
        return try {
            // Hands the wrapped source and maxSize to MediaUtils, and turns any exception from it
            // into a null bitmap.
            MediaUtils.decodeScaledBitmap(baseSource, maxSize, Int.MIN_VALUE, true)
        } catch (_: Exception) {
            null
        }
    }

    fun getUri(): Uri {
        // Both shown BaseMediaSource subclasses are matched with no else branch, which the sealed
        // hierarchy permits. A Uri source gives its current uri, which UriSource may already have
        // rewritten after a SecurityException.
        return when (baseSource) {
            is UriSource -> {
                baseSource.uri
            }

            is FileSource -> {

                UriUtils.file2Uri(File(baseSource.path))
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ImageSource> {
            override fun createFromParcel(parcel: Parcel): ImageSource {
                // A parcel written by writeToParcel always nests a source, so the non-null
                // assertion holds for it.
                return ImageSource(
                    parcel.readParcelable(ImageSource::class.java.classLoader)!!
                )
            }

            override fun newArray(size: Int): Array<ImageSource?> {
                return arrayOfNulls(size)
            }
        }
    }
}
