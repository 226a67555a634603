/*
 * Carries one MediaStore row between components as a Parcelable. writeToParcel and
 * createFromParcel must list the same seven fields in the same order, because a Parcel is read
 * back by position.
 */
package com.ralbenex.utils.album.data

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

/**
 * One image (mediaType 1) or video (mediaType 2) row of MediaStore.
 */
data class MediaFile(
    val id: Long,
    val uri: Uri,
    val mediaType: Int,
    val name: String?,
    val dateAdded: Long,
    val bucketId: Long,
    val bucketName: String?
) : Parcelable {

    /** What MediaSource.create wraps. */
    val source: Any get() = uri

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        // createFromParcel reads this with the Uri class loader, and its !! relies on the value
        // written here, which the non-null uri field guarantees.
        dest.writeParcelable(uri, flags)
        dest.writeInt(mediaType)
        dest.writeString(name)
        dest.writeLong(dateAdded)
        dest.writeLong(bucketId)
        dest.writeString(bucketName)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<MediaFile> {
        override fun createFromParcel(source: Parcel) = MediaFile(
            source.readLong(),
            source.readParcelable(Uri::class.java.classLoader)!!,
            source.readInt(),
            source.readString(),
            source.readLong(),
            source.readLong(),
            source.readString()
        )

        override fun newArray(size: Int) = arrayOfNulls<MediaFile>(size)
    }
}
