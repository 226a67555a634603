package com.ralbenex.utils.album.data

/**
 * The "all media" header: no bucket, so picking it shows every file of the type.
 */
class AllMediaFolder(albumType: Int, count: Int) : MediaFolder(albumType, null, null, count, null)
