package com.ralbenex.utils.album

/**
 * Media type bits: 1 image, 2 video.
 */
object MediaTypes {
    fun hasImage(mask: Int) = mask and 1 != 0

    fun hasVideo(mask: Int) = mask and 2 != 0

    fun list(mask: Int): List<Int> = listOf(1, 2).filter { mask and it != 0 }
}

/** The mask of the given types, e.g. (1, 2) gives 3. */
fun mediaRequestOf(vararg types: Int): Int = types.fold(0) { mask, type -> mask or type }
