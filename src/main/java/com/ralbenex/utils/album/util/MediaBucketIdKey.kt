package com.ralbenex.utils.album.util

/**
 * Album Key
 */
data class MediaBucketIdKey(val mediaType: Int, val bucketId: Long)
