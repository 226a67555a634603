/*
 * Decodes an image from a BaseMediaSource into a size-bounded bitmap with its EXIF orientation
 * applied. decodeScaledBitmap drives the flow: a bounds-only decode reads the dimensions,
 * calculateSampleSize or calculatePowerOfTwoSample picks inSampleSize, decodeWithRetry decodes and
 * doubles the sample on OutOfMemoryError, and rotateAndScale turns the result upright and shrinks
 * it. Each step asks the source for its own "r" descriptor.
 */
package com.ralbenex.utils.album.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PaintFlagsDrawFilter
import android.os.Environment
import androidx.exifinterface.media.ExifInterface
import com.ralbenex.utils.album.source.BaseMediaSource
import com.blankj.utilcode.util.AppUtils
import java.io.File
import java.io.FileDescriptor
import java.io.IOException
import kotlin.math.ceil
import kotlin.math.roundToInt

/** Media related utilities. */
object MediaUtils {
    /** Directory used to to store user pictures. */
    val dcimPath: String = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).absolutePath

    /** The common camera directory under DCIM. */
    val cameraPath = dcimPath + File.separator + "Camera"

    /** The name of the app with all spaces removed. */
    val appName by lazy {
        AppUtils.getAppName().replace(" ", "")
    }

    /**
     * 通用的图片解码采样率算法：依据短边与长边的比例以及最长边的长度计算inSampleSize，在性能和效率间作平衡
     */
    fun calculateSampleSize(outWidth: Int, outHeight: Int): Int {
        var outWidth = outWidth
        var outHeight = outHeight
        var ret = 1
        val destMaxLen = 1920 //压至1080p
        if (outWidth % 2 == 1) {
            outWidth += 1
        }
        if (outHeight % 2 == 1) {
            outHeight += 1
        }
        val imgMaxLen = outWidth.coerceAtLeast(outHeight)
        val imgMinLen = outWidth.coerceAtMost(outHeight)

        // The short-to-long ratio never exceeds 1, so this band really covers ratios above 9/16.
        // For 4000x3000 (ratio 0.75) the long side lies in 1664..4989, which gives a sample of 2.
        // For 12000x9000 the sample is 12000/1920 = 6.
        if (imgMinLen / (imgMaxLen * 1f) <= 1f && imgMinLen / (imgMaxLen * 1f) > 9 / 16f) {
            ret = if (imgMaxLen < 1664) {
                1
            } else if (imgMaxLen in 1664..4989) {
                2
            } else if (imgMaxLen in 4991..10239) {
                4
            } else {
                maxOf(1, imgMaxLen / destMaxLen)
            }
        } else if (imgMinLen / (imgMaxLen * 1f) <= 9 / 16f &&
            imgMinLen / (imgMaxLen * 1f) > 1 / 2f
        ) {
            // Ratios in (1/2, 9/16] divide the long side by 1920 with integer division, floored at
            // 1, so 4000x2160 gives 2.
            ret = if (imgMaxLen / destMaxLen == 0) {
                1
            } else {
                imgMaxLen / destMaxLen
            }
        } else {
            // This reduces to ceil(shortSide / 1920), because dividing 1920 by the ratio enlarges
            // the allowed length for narrow images. For example, 20000x4000 gives ceil(2.08) = 3
            // and 8000x1000 gives 1.
            ret = ceil(
                (imgMaxLen / (destMaxLen / (imgMinLen / (imgMaxLen * 1f)))).toDouble(),
            ).toInt()
        }

        return ret
    }

    /**
     * 解码异常处理，目前存在异常是OutOfMemoryError,处理手段：采样率加倍后重试，原图尺寸小于minWH时直接抛出
     */
    fun decodeWithRetry(inputSource: BaseMediaSource, opts: BitmapFactory.Options, minWH: Int): Bitmap? {
        // The minWH check uses opts.outWidth and opts.outHeight as already filled by a bounds
        // decode. Each retry opens a new descriptor and doubles inSampleSize (2, 4, 8, and so on)
        // until a decode fits or that check rethrows.
        try {
            val fd = inputSource.getFileDescriptor("r") ?: return null
            return BitmapFactory.decodeFileDescriptor(fd, null, opts)
        } catch (oe: OutOfMemoryError) {
            if (opts.outWidth < minWH || opts.outHeight < minWH) {
                // 原图小于宽接受尺寸 異常直接上抛一个OOM
                throw oe
            } else {
                // 继续加深采样重试
                opts.inSampleSize *= 2
                return decodeWithRetry(inputSource, opts, minWH)
            }
        }
    }

    /**
     * dest starts at 2 and doubles while side / dest, using integer division, stays above maxSize.
     * Unless side * dest equals maxSize, the result is half of dest. For side 4000 and maxSize
     * 1080 the loop stops at 4 and returns 2, which decodes a 2000 side that rotateAndScale later
     * shrinks.
     */
    fun calculatePowerOfTwoSample(side: Int, maxSize: Int): Int {
        var dest = 2
        while (side / dest > maxSize) {
            dest *= 2
        }
        if (side * dest == maxSize) {
            return dest
        }
        return dest / 2
    }

    /**
     * Falls back to 1, the normal orientation, for a null descriptor, a missing tag or an
     * IOException.
     */
    fun getExifOrientation(fileDescriptor: FileDescriptor?): Int {
        if (fileDescriptor != null) {
            try {
                return ExifInterface(fileDescriptor).getAttributeInt(ExifInterface.TAG_ORIENTATION, 1)
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return 1
    }

    /**
     * 根据对应的最大分辨率，旋转、缩放图片
     */
    fun rotateAndScale(bitmap: Bitmap, exifOrientation: Int, requestedSize: Int): Bitmap {
        val matrix = Matrix()
        // Centring the image on the origin lets the flips and rotations below turn it in place.
        // The translate by half the new frame then moves it back into the output.
        matrix.postTranslate(-bitmap.width / 2f, -bitmap.height / 2f)
        when (exifOrientation) {
            ExifInterface.ORIENTATION_FLIP_HORIZONTAL -> {
                matrix.postScale(-1f, 1f)
            }
            ExifInterface.ORIENTATION_ROTATE_180 -> {
                matrix.postRotate(180f)
            }
            ExifInterface.ORIENTATION_FLIP_VERTICAL -> {
                matrix.postScale(1f, -1f)
            }
            ExifInterface.ORIENTATION_TRANSPOSE -> {
                matrix.postRotate(90f)
                matrix.postScale(-1f, 1f)
            }
            ExifInterface.ORIENTATION_ROTATE_90 -> {
                matrix.postRotate(90f)
            }
            ExifInterface.ORIENTATION_TRANSVERSE -> {
                matrix.postRotate(270f)
                matrix.postScale(-1f, 1f)
            }
            ExifInterface.ORIENTATION_ROTATE_270 -> {
                matrix.postRotate(270f)
            }
            else -> {
            }
        }
        var frameWidth: Int
        var frameHeight: Int
        // EXIF orientations 5 to 8 swap width and height, so a 4000x3000 bitmap tagged rotate 90
        // gets a 3000x4000 frame.
        val hasVerticalExif = exifOrientation >= ExifInterface.ORIENTATION_TRANSPOSE
        if (hasVerticalExif) {
            frameWidth = bitmap.height
            frameHeight = bitmap.width
        } else {
            frameWidth = bitmap.width
            frameHeight = bitmap.height
        }
        matrix.postTranslate(frameWidth / 2f, frameHeight / 2f)
        // 长边超过requestedSize时按比例缩放到requestedSize
        if (requestedSize > 0 && (frameWidth > requestedSize || frameHeight > requestedSize)) {
            val scale: Float
            if (frameWidth > frameHeight) {
                scale = requestedSize / frameWidth.toFloat()
                frameHeight = (frameHeight * scale).roundToInt()
                frameWidth = requestedSize
            } else {
                scale = requestedSize / frameHeight.toFloat()
                frameWidth = (frameWidth * scale).roundToInt()
                frameHeight = requestedSize
            }
            matrix.postScale(scale, scale, 0f, 0f)
        }
        var result = bitmap
        try {
            // The input is recycled only after a successful draw. If the copy runs out of memory,
            // the input is returned unrotated and unscaled.
            val sb = Bitmap.createBitmap(frameWidth, frameHeight, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(sb)
            canvas.setBitmap(sb)
            val paintFlags: Int = Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG
            canvas.drawFilter = PaintFlagsDrawFilter(0, paintFlags)
            canvas.drawBitmap(bitmap, matrix, null)
            bitmap.recycle()
            result = sb
        } catch (exception: OutOfMemoryError) {
            // 旋转时内存不足时采用原bitmap
        }
        return result
    }

    /**
     * 缩放后的原始bitmap，内部逻辑：
     * <p>
     * 如果reqSize<=0，依据原始图片size大小做自适应处理动态调整options.inSampleSize ，得到最优bitmap
     * <p>
     * 如果reqSize>0 ，运用算法简单算出downSample 采样率，降低开销，并得到采样不那么准确的bitmap
     */
    fun decodeScaledBitmap(
        inputSource: BaseMediaSource,
        reqSize: Int,
        minWH: Int,
        isMutable: Boolean,
    ): Bitmap? {
        try {
            val fd = inputSource.getFileDescriptor("r") ?: return null
            val parseOption = BitmapFactory.Options()
            parseOption.inJustDecodeBounds = true
            parseOption.inSampleSize = 1
            BitmapFactory.decodeFileDescriptor(fd, null, parseOption)
            val outWidth = parseOption.outWidth
            val outHeight = parseOption.outHeight
            // outWidth outHeight 异常直接返回nil bitmap
            if (outWidth <= 0 || outHeight <= 0) {
                return null
            }
            if (reqSize <= 0) {
                val downSampleSize = calculateSampleSize(outWidth, outHeight)
                parseOption.inSampleSize = downSampleSize
            } else {
                // Sampling applies only when a side exceeds reqSize, and the larger of the two
                // samples is used. For 4000x3000 with 1080, both samples are 2, so the decode
                // gives 2000x1500 and rotateAndScale then shrinks it to 1080x810.
                if (outWidth > reqSize || outHeight > reqSize) {
                    val w = calculatePowerOfTwoSample(outWidth, reqSize)
                    val h = calculatePowerOfTwoSample(parseOption.outHeight, reqSize)
                    val sampleSize = w.coerceAtLeast(h)
                    parseOption.inSampleSize = sampleSize
                }
            }
            parseOption.inJustDecodeBounds = false
            parseOption.inMutable = isMutable
            val localBitmap: Bitmap = decodeWithRetry(inputSource, parseOption, minWH) ?: return null
            // A second descriptor is opened for the EXIF read. A non-positive reqSize leaves the
            // decoded size unchanged.
            return rotateAndScale(localBitmap, getExifOrientation(inputSource.getFileDescriptor("r")), reqSize)
        } catch (error: Exception) {
            error.printStackTrace()
        }
        return null
    }
}
